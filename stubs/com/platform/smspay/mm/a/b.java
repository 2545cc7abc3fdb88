/*
 * Stand-in for the payment SDK's pay item: a name, a description and two prices.
 */
package com.platform.smspay.mm.a;

public final class b {
	public final String name;
	public final String description;
	public final double price;
	public final double discount;

	public b(String name, String description, double price, double discount) {
		this.name = name;
		this.description = description;
		this.price = price;
		this.discount = discount;
	}
}

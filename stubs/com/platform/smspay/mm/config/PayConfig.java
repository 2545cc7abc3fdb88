/*
 * Stand-in for the payment SDK's settings: which of the 12 pay items are bought.
 */
package com.platform.smspay.mm.config;

public final class PayConfig {
	public static boolean[] purchased = new boolean[12];
}

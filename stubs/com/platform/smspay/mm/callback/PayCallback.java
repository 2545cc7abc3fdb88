/*
 * Stand-in for the payment SDK's result callback.
 */
package com.platform.smspay.mm.callback;

public interface PayCallback {
	void onPaySuccess(int itemIndex);
}

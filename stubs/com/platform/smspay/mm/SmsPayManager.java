/*
 * Stand-in for the payment SDK's manager (billing is not rebuilt here). It keeps what the game
 * hands it and answers every payment as unpaid; only a test's own call to answerPaid makes it pay,
 * and then it hands the item index to the registered callback.
 */
package com.platform.smspay.mm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.platform.smspay.mm.a.b;
import com.platform.smspay.mm.callback.PayCallback;

public final class SmsPayManager {
	private static final SmsPayManager INSTANCE = new SmsPayManager();

	private PayCallback callback;
	private b[] items;
	private boolean paid;

	public static SmsPayManager getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String appId, String appKey, String[] payCodes, b[] items) {
		this.items = items;
	}

	public void setKey(String key, String type) {
	}

	public void setImages(Bitmap[] backImages, Bitmap[] buyImages, Bitmap[] itemImages) {
	}

	public void setPayCallback(PayCallback callback) {
		this.callback = callback;
	}

	/** For tests only: whether the next payments succeed. */
	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Context context, int itemIndex) {
		if (paid && callback != null && items != null && itemIndex >= 0 && itemIndex < items.length) {
			callback.onPaySuccess(itemIndex);
		}
	}

	public void release() {
		callback = null;
	}
}

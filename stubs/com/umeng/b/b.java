/*
 * Stand-in for the analytics SDK's update checker. There is no update server here.
 */
package com.umeng.b;

import android.content.Context;

public final class b {
	public static void a(Context context) {
	}

	public static void a() {
	}
}

/*
 * Stand-in for the analytics SDK's agent. There is no analytics server here: the session calls
 * record nothing and an online setting has no value to give.
 */
package com.umeng.a;

import android.content.Context;

public final class a_2 {
	public static void a() {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static String a(Context context, String key) {
		return null;
	}
}

/*
 * Stand-in for the Umeng analytics SDK, which no package registry serves: a(context) is the
 * pause report and b(context) the resume report; each is written to the log under "Analytics".
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
	private static final String TAG = "Analytics";

	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}
}

/*
 * Stand-in for the Umeng analytics SDK, which no package registry serves: a(context) is the
 * pause report and b(context) the resume report. It only keeps a resumed flag and a resume count
 * per context and logs each call.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

public class a_2 {
	private static final String TAG = "a_2";
	private static final Map<Context, int[]> resumeCounts = new WeakHashMap<Context, int[]>();
	private static final Map<Context, Boolean> resumed = new WeakHashMap<Context, Boolean>();

	public static synchronized void a(Context context) {
		resumed.put(context, Boolean.FALSE);
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static synchronized void b(Context context) {
		int[] count = resumeCounts.get(context);
		if (count == null) {
			count = new int[1];
			resumeCounts.put(context, count);
		}
		count[0]++;
		resumed.put(context, Boolean.TRUE);
		Log.d(TAG, "resume " + context.getClass().getName() + " #" + count[0]);
	}
}

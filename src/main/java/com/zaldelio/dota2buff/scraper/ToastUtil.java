/*
 * Shows the given text as a short Android toast on the given context.
 */
package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
}

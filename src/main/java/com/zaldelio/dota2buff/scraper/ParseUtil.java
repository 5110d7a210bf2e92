/*
 * Holds the shared image display options and small string helpers used by the scraper tasks.
 */
package com.zaldelio.dota2buff.scraper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zaldelio.dota2buff.R;

import java.net.URLEncoder;

/**
 * Dota2Buff
 * URL地址转换以及HTML标签解析内容
 * 
 */
public class ParseUtil {
	/**
	 * Shows the launcher icon while loading, for an empty URI and on failure, and caches images in
	 * memory and on disc.
	 */
	public static  DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.ic_launcher)
    .showImageForEmptyUri(R.drawable.ic_launcher)
    .showImageOnFail(R.drawable.ic_launcher)
    .cacheInMemory(true)
    .cacheOnDisc(true)
    .build();
	
	public static String urlEncode(String str) throws Exception {
        return URLEncoder.encode(str, "utf-8");
    }
	/**
	 * For example, str "x<b>7</b>y" with A "<b>" and B "</b>" returns {"7</b>y", "7"}. If B is
	 * absent, indexB is -1 and substring throws.
	 */
	public static String[] extractValue(String str, String A, String B) {

	        int indexA = str.indexOf(A);
	        String newstr = str.substring(indexA + A.length());
	        int indexB = newstr.indexOf(B);// 获得结束字符串B的位置
	        String value = newstr.substring(0, indexB);// 获得截取的字符串
	        return new String[] { newstr, value };// 返回剩余的数据和截取的数据的字符串数组
    }
}

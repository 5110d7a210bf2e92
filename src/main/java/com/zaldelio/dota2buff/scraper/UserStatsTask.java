/*
 * Loads a player's tooltip page and fills that player's win count, loss count and favourite heroes
 * on the UserInfo it was given. The URL comes from the user's relative tooltip path. run keeps the
 * first line with the tooltip block and reads three span values with extractStat. It then sends
 * the same updated UserInfo as message 1002, or 1026 on any exception.
 */
package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zaldelio.dota2buff.bean.UserInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class UserStatsTask implements Runnable {
	private Context context;
	private Handler handler;
	private UserInfo userInfo;
	
	public UserStatsTask(Context context,Handler handler,UserInfo userInfo){
		this.context = context;
		this.handler = handler;
		this.userInfo = userInfo;
	}
	@Override
	public void run() {
		try {
			// getUserLowUrl must be the site-relative tooltip path stored by the player list or
			// search tasks.
			String newurl = "http://zh.dotabuff.com"+userInfo.getUserLowUrl();
			InputStream is = new URL(newurl).openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));
			String line = null;
			String stats = "";
			while((line = br.readLine())!= null){
				// If no line matches, stats stays empty and extractStat throws, so 1026 is sent.
				if(line.contains("<div class=\"tooltip-content tooltip-content-player\">")){
					stats = line;
					break;
				}
			}
			br.close();
			// Thousands separators are removed, so "1,234" becomes "1234".
			String won = extractStat(stats, "won").replaceAll(",", "");
			String lost = extractStat(stats, "lost").replaceAll(",", "");
			// The span with class smaller holds the favourite-heroes text; its HTML is decoded
			// below.
			String champs = extractStat(stats, "smaller");
			// The caller's UserInfo object is changed in place, and the same object is sent back
			// in the message.
			userInfo.setUserWinCount(won);
			userInfo.setUserLostCount(lost);
			userInfo.setUserLikeHeros(Html.fromHtml(champs).toString());
			Message mes = Message.obtain();
			mes.what = 1002;
			mes.obj = userInfo;
			handler.sendMessage(mes);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
	}
	
	 /**
	  * Returns the text between class="A"> and the next </span>. If the class marker is missing,
	  * it throws, and run reports the failure.
	  */
	 private static String extractStat(String str, String A) {
	        String f1 = "class=\"" + A + "\">";
	        int indexA = str.indexOf(f1);
	        if (indexA < 0)
	            throw new IllegalStateException("no " + f1);
	        String tmp = str.substring(indexA + f1.length());
	        // If no </span> follows, indexB is -1 and substring throws.
	        int indexB = tmp.indexOf("</span>");
	        return tmp.substring(0, indexB);
	 }
}

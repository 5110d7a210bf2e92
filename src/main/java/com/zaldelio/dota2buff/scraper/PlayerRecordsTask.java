/*
 * Fetches one player's records page and turns each record block into a UserWinRecords. The URL is
 * built from the user's relative profile path plus /records. run keeps the first line with the
 * player-records div, cuts and splits it into one piece per record, and reads five fields in order
 * from each. The list is sent as message 1003, or 1026 on any exception.
 */
package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.bean.UserWinRecords;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class PlayerRecordsTask implements Runnable {
	private Context context;
	private Handler handler;
	private UserInfo userInfo;
	/**
	 * Paired by index with endPatterns; searches resume after each previous start marker, so the
	 * order follows the field order inside a record.
	 */
	private String startPatterns[] = { "class=\"matchid\">", 
			"datetime=\"", 
			"<img alt=\"", 
			"src=\"", 
			"class=\"cell-centered\">" };// 起始标签
	private String endPatterns[] = { "</a>", 
			"\" title=\"", 
			"\" class=", 
			"\" title=", 
			"</td>" };// 结束标签

	public PlayerRecordsTask(Context context, Handler handler,
			UserInfo userInfo) {
		this.context = context;
		this.handler = handler;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		try {
			// getUserUrl must be a site-relative path, as filled by the player list or search
			// tasks; if it is null, the URL contains the text null.
			String userrecordsurl = "http://zh.dotabuff.com"
					+ userInfo.getUserUrl() + "/records";
			InputStream is = new URL(userrecordsurl).openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			String temp_userrecords = "";
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("<div class=\"player-records\">")) {
					temp_userrecords = line;
					break;
				}
			}
			br.close();
			int originIndexS = temp_userrecords.indexOf("<div class=\"player-records\">");
			int originIndexE = temp_userrecords.indexOf("</article></section></div></div>");
			// The slice keeps the last record's own closing sequence; it stops before the list's </div>.
			String str = temp_userrecords.substring(originIndexS+"<div class=\"player-records\">".length(),
					originIndexE + "</article></section></div>".length());
			// Each record ends with this closing sequence, so the last piece, kept by the -1 limit,
			// is the empty text after it.
			String [] temps = str.split("</article></section></div>", -1);
			ArrayList<UserWinRecords> winRecords = new ArrayList<UserWinRecords>();
			for(int i=0;i<temps.length;i++){
				// The last piece is the empty text after the final closing sequence, so it is
				// skipped.
				if(i != temps.length -1){
					String s = temps[i];
					UserWinRecords records = new UserWinRecords();
					// The win flag is checked on the whole record piece before the field loop
					// narrows s, so its position in the record does not matter.
					boolean isWin = s.contains("class=\"won\"");
					records.setWin(isWin);
					for (int j=0; j<startPatterns.length; j++) {
						String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
						s = group[0];
						switch (j) {
						case 0:
							records.setMatchId(group[1]);
							break;
						case 1:
							records.setMatchTime(group[1]);
							break;
						case 2:
							records.setMatchHeroName(Html.fromHtml(group[1]).toString());
							break;
						case 3:
							// The hero image src is site-relative, so the host is prefixed.
							records.setMatchHeroAvatar("http://zh.dotabuff.com"+group[1]);
							break;
						case 4:
							// The text of the first centered cell after the avatar is stored as
							// is, without HTML decoding.
							records.setMatchData(group[1]);
							break;
						}
					}
					winRecords.add(records);
				}
				
			}
			Message mes = Message.obtain();
			mes.what = 1003;
			mes.obj = winRecords;
			handler.sendMessage(mes);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
	}
}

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
import java.util.ArrayList;

/**
 * 获取玩家的好友
 * Reads the player's friends page and replies 1008 with the friends in the page's order; the
 * caller sorts them.
 */
public class FriendsTask implements Runnable {
	private Context context;
	private Handler handler;
	private UserInfo userInfo;
	private String startPatterns[] = { "image-container-player\"><a href=\"", "<img alt=\"",
			"data-tooltip-url=\"", "src=\"", "class=\"matches\">", "class=\"winrate\">" };// 起始标签
	private String endPatterns[] = { "\">", "\" class=",
			"\" rel=\"tooltip-remote\"", "\" title=", "</td>", "</td>" };// 结束标签

	public FriendsTask(Context context, Handler handler, UserInfo userInfo) {
		this.context = context;
		this.handler = handler;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		try {
			String url = "http://zh.dotabuff.com" + userInfo.getUserUrl() + "/friends";
			InputStream is = new URL(url).openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line = null;
			String stats = "";
			while ((line = br.readLine()) != null) {
				// The whole table has to be on this single line.
				if (line.contains("<div class=\"player-friends\">")) {
					stats = line;
					break;
				}
			}
			br.close();
			int originIndexS = stats.indexOf("<tbody>");
			int originIndexE = stats.indexOf("</tbody>");
			String str = stats.substring(originIndexS + "<tbody>".length(), originIndexE);
			ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
			// Every row starts with the marker, so the first piece (before the first row) is skipped.
			String[] temps = str.split("<tr class=\"friend\">");
			for (int i = 1; i < temps.length; i++) {
				String s = temps[i];
				UserInfo info = new UserInfo(null);
				// Profile url, name, tooltip url, avatar, match count, then rate, each search
				// resuming after the previous match.
				for (int j = 0; j < startPatterns.length; j++) {
					String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
					s = group[0];
					switch (j) {
					case 0:
						info.setUserUrl(group[1]);
						break;
					case 1:
						info.setUserName(Html.fromHtml(group[1]).toString());
						break;
					case 2:
						info.setUserLowUrl(group[1]);
						break;
					case 3:
						info.setUserAvatar(group[1]);
						break;
					case 4:
						info.setUserMatchesCounts(group[1]);
						break;
					case 5:
						info.setUserRate(group[1]);
						break;
					}
				}
				friends.add(info);
			}
			Message mes = Message.obtain();
			mes.what = 1008;
			mes.obj = friends;
			handler.sendMessage(mes);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
	}
}

package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zaldelio.dota2buff.bean.UserMatchInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * 获取玩家的比赛列表
 * Reads one page of the player's matches and replies 1005 with a list of UserMatchInfo.
 */
public class MatchesTask implements Runnable {
	private Context context;
	private Handler handler;
	private String userUrl;
	private String page;
	private String startPatterns[] = { "<img alt=\"", "src=\"", "class=\"matchid\">",
			"class=\"duration\">", "class=\"kda\">", "datetime=\"" };// 起始标签
	private String endPatterns[] = { "\" class=", "\" title=", "</a>",
			"</td>", "</td>", "\" title=" };// 结束标签
	// After the time only the item icons are left in a row, at most six of them.
	private String itemStartPattern = "rel=\"tooltip-remote\" src=\"";
	private String itemEndPattern = "\" title=";

	public MatchesTask(Context context, Handler handler, String userUrl, String page) {
		this.context = context;
		this.handler = handler;
		this.userUrl = userUrl;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			String url = "http://zh.dotabuff.com" + userUrl + "/matches?page=" + page;
			InputStream is = new URL(url).openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line = null;
			String stats = "";
			while ((line = br.readLine()) != null) {
				// The whole table of the page has to be on this single line.
				if (line.contains("<div class=\"player-matches\">")) {
					stats = line;
					break;
				}
			}
			br.close();
			int originIndexS = stats.indexOf("<tbody>");
			int originIndexE = stats.indexOf("</tbody>");
			String str = stats.substring(originIndexS + "<tbody>".length(), originIndexE);
			ArrayList<UserMatchInfo> matches = new ArrayList<UserMatchInfo>();
			// Every row starts with the marker, so the first piece (before the first row) is skipped.
			String[] temps = str.split("<tr class=\"match\">");
			for (int i = 1; i < temps.length; i++) {
				String s = temps[i];
				UserMatchInfo matchInfo = new UserMatchInfo();
				matchInfo.setWin(s.contains("class=\"won\""));
				// Hero name, hero icon, match id, length, data and time, each search resuming
				// after the previous match.
				for (int j = 0; j < startPatterns.length; j++) {
					String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
					s = group[0];
					switch (j) {
					case 0:
						matchInfo.setUseHeroName(Html.fromHtml(group[1]).toString());
						break;
					case 1:
						matchInfo.setUseHeroAvatar("http://zh.dotabuff.com" + group[1]);
						break;
					case 2:
						matchInfo.setMatchId(group[1]);
						break;
					case 3:
						matchInfo.setMatchTimeLength(group[1]);
						break;
					case 4:
						matchInfo.setMatchData(group[1]);
						break;
					case 5:
						matchInfo.setMatchTime(group[1]);
						break;
					}
				}
				while (matchInfo.getItems().size() < 6 && s.contains(itemStartPattern)) {
					String[] group = ParseUtil.extractValue(s, itemStartPattern, itemEndPattern);
					s = group[0];
					matchInfo.getItems().add("http://zh.dotabuff.com" + group[1]);
				}
				matches.add(matchInfo);
			}
			Message mes = Message.obtain();
			mes.what = 1005;
			mes.obj = matches;
			handler.sendMessage(mes);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
	}
}

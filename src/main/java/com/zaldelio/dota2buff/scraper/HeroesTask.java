package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zaldelio.dota2buff.bean.UserUsedHeroInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * 获取玩家使用过的英雄
 * Reads the player's heroes page and replies 1006 with the heroes in the page's order (most used
 * first).
 */
public class HeroesTask implements Runnable {
	private Context context;
	private Handler handler;
	private String userUrl;
	private String startPatterns[] = { "src=\"", "class=\"hero-link\">",
			"class=\"winrate\">", "class=\"matches\">" };// 起始标签
	private String endPatterns[] = { "\" title=", "</a>", "</td>", "</td>" };// 结束标签

	public HeroesTask(Context context, Handler handler, String userUrl) {
		this.context = context;
		this.handler = handler;
		this.userUrl = userUrl;
	}

	@Override
	public void run() {
		try {
			String url = "http://zh.dotabuff.com" + userUrl + "/heroes";
			InputStream is = new URL(url).openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line = null;
			String stats = "";
			while ((line = br.readLine()) != null) {
				// The whole table has to be on this single line.
				if (line.contains("<div class=\"player-heroes\">")) {
					stats = line;
					break;
				}
			}
			br.close();
			int originIndexS = stats.indexOf("<tbody>");
			int originIndexE = stats.indexOf("</tbody>");
			String str = stats.substring(originIndexS + "<tbody>".length(), originIndexE);
			ArrayList<UserUsedHeroInfo> heroes = new ArrayList<UserUsedHeroInfo>();
			// Every row starts with the marker, so the first piece (before the first row) is skipped.
			String[] temps = str.split("<tr class=\"hero\">");
			for (int i = 1; i < temps.length; i++) {
				String s = temps[i];
				UserUsedHeroInfo heroInfo = new UserUsedHeroInfo();
				// Icon, name, win rate, then usage count, each search resuming after the previous match.
				for (int j = 0; j < startPatterns.length; j++) {
					String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
					s = group[0];
					switch (j) {
					case 0:
						heroInfo.setHeroAvatar("http://zh.dotabuff.com" + group[1]);
						break;
					case 1:
						heroInfo.setHeroName(Html.fromHtml(group[1]).toString());
						break;
					case 2:
						heroInfo.setWinTimes(group[1]);
						break;
					case 3:
						heroInfo.setUsedCounts(group[1]);
						break;
					}
				}
				heroes.add(heroInfo);
			}
			Message mes = Message.obtain();
			mes.what = 1006;
			mes.obj = heroes;
			handler.sendMessage(mes);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
	}
}

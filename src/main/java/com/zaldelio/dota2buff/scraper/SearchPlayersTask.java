/*
 * Searches players by keyword and sends the matches as a list of UserInfo. The page has two
 * shapes: a results section when several players match, or a profile header when the site shows
 * one player directly. run scans for whichever marker appears first, records the shape in
 * singlePlayer, and parses the header once or each result block. Four fields per player are read
 * through ParseUtil.extractValue.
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
import java.util.ArrayList;

/**
 * 查询用户
 * 
 */
public class SearchPlayersTask implements Runnable {
	private Context context;
	private Handler handler;
	private String query;//关键词
	/**
	 * Set by run from the marker found, and it picks the parse branch; run resets it whenever it
	 * finds a marker.
	 */
	private boolean singlePlayer = false;
	private String startPatterns[] = { "image-container-player\"><a href=\"",
			"<img alt=\"", "data-tooltip-url=\"", "src=\"" };// 起始标签
	private String endPatterns[] = { "\"><img", "\" class=\"image-avatar",
			"\" rel=\"tooltip-remote\"", "\" title=" };// 结束标签

	public SearchPlayersTask(Context context, Handler mHandler, String query) {
		this.context = context;
		this.handler = mHandler;
		this.query = query;

	}
	/**
	 * Runs on a worker thread; results go back only through the handler as 1001 (list of UserInfo)
	 * or 1004 (no result block found). On any exception 1026 is sent.
	 */
	@Override
	public void run() {
		try {
			// The query is URL-encoded as UTF-8, so "a b" becomes "a+b".
			String url = "http://zh.dotabuff.com/search?q="
					+ ParseUtil.urlEncode(query);
			InputStream is = new URL(url).openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			String temp_searchloldata = "";
			String line = "";
			// The first line holding either marker decides the shape; if a line holds both, the
			// results-section check runs first, so that shape wins.
			while ((line = br.readLine()) != null) {
				//多人搜索时的数据片段
				if (line.contains("<section class=\"search-results players\">")) {
					this.singlePlayer = false;
					temp_searchloldata = line;
					break;
				}
				//单人搜索时的数据片段
				if (line.contains("<div class=\"content-header-avatar\">")) {// 寻找头部内容
					this.singlePlayer = true;
					temp_searchloldata = line;
					break;
				}				
			}
			br.close();
			// Empty means neither marker was found in the page, which is reported as 1004 rather
			// than as an empty list.
			if (temp_searchloldata.length() > 0) {
				//查询数据正常
				ArrayList<UserInfo> searchloluserinfos = new ArrayList<UserInfo>();
				//判断是否为一个用户
				if (this.singlePlayer) {//单人搜索时的数据
					int indexS = temp_searchloldata.indexOf("<div class=\"content-header-avatar\">");
					int indexE = temp_searchloldata.indexOf("<div class=\"content-header-title\">");
					// Only the avatar part of the header, up to the title div, is parsed, so later
					// page text cannot match the patterns.
					String substr = temp_searchloldata.substring(indexS+"<div class=\"content-header-avatar\">".length(),indexE);
					UserInfo info = new UserInfo(null);
					for (int i=0; i<startPatterns.length; i++) {
						String[] group = ParseUtil.extractValue(substr, startPatterns[i], endPatterns[i]);
						// Unlike the multi-player branch, this one narrows substr after each
						// field, so the four fields must appear in array order.
						substr = group[0];
						switch (i) {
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
						}
					}
					searchloluserinfos.add(info);
				}else {
					//存在多个用户的数据 从section标签开始获取正确的数据
					int startId = temp_searchloldata.lastIndexOf("<section class=\"search-results players\">");
					int endId = temp_searchloldata.lastIndexOf("</div></div></div></article>");
					String s_temp = temp_searchloldata.substring(startId+"<section class=\"search-results players\">".length(), endId);
					// Each player block ends with three closing divs, so each piece holds one
					// player.
					String[] temps = s_temp.split("</div></div></div>");
					for(int i=0; i<temps.length; i++){
						
						String str = temps[i];
						UserInfo info = new UserInfo(null);
						for (int j=0; j<startPatterns.length; j++) {
							// 每个字段都从该用户片段的开头查找
							String[] group = ParseUtil.extractValue(str, startPatterns[j], endPatterns[j]);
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
							}
						}
						searchloluserinfos.add(info);
					}
				}
				Message message = Message.obtain();
				message.what = 1001;
				message.obj = searchloluserinfos;
				handler.sendMessage(message);
				return;
			}
			this.handler.sendEmptyMessage(1004);
		} catch (Exception e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(1026);

		}
	}
}

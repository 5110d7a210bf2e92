/*
 * Scrapes the player leaderboard page into a list of UserInfo and sends it as message 1011, or
 * 1026 on any exception. It takes the first line containing <tbody>, keeps what lies between
 * <tbody> and </tbody>, and splits that text into one piece per player row. From each piece, six
 * fields are read in order through ParseUtil.extractValue. The profile and tooltip paths are
 * stored site-relative, and other tasks prefix the host to them.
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
 * 获取玩家积分榜的数据
 *
 */
public class PlayerListTask implements Runnable{
	private Context context;
	private Handler handler;
	/**
	 * Paired by index with endPatterns; each search resumes after the previous start marker, so
	 * the order must match the order of the fields in a row.
	 */
	private String startPatterns[] = {"image-container-player\"><a href=\"",
            "<img alt=\"",
            "data-tooltip-url=\"",
            "src=\"","</td><td><div>","</div></div></div></td><td><div>"};
	private String endPatterns[] = {"\">",
            "\" class=",
            "\" rel=\"tooltip-remote\"",
            "\" title=","</div>","</div>"};
	public PlayerListTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	@Override
	public void run() {
		try{
			InputStream in = new URL("http://zh.dotabuff.com/players").openStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line = null;
            String stats = "";
            while((line=br.readLine())!=null){
            	if(line.contains("<tbody>")){
					stats = line;
					break;
           	}
            }
            br.close();
			int originIndexS = stats.indexOf("<tbody>");
			int originIndexE = stats.indexOf("</tbody>");
			// If <tbody> or </tbody> is missing, an index is -1 and substring throws, which leads
			// to message 1026.
			String str = stats.substring(originIndexS+"<tbody>".length(), originIndexE);
			
			ArrayList<UserInfo> users = new ArrayList<UserInfo>();
          // Rows are separated by the closing sequence of one row followed by the opening of the
          // next, so each piece holds exactly one player.
          String [] temps = str.split("</div></div></div></td></tr><tr>");
          for(int i=0;i<temps.length;i++){
				String s = temps[i];
				UserInfo info = new UserInfo(null);
				for (int j=0; j<startPatterns.length; j++) {
					String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
					s = group[0];
					switch (j) {
					case 0:
						// Stored without the host; PlayerRecordsTask prefixes it to build the
						// records URL.
						info.setUserUrl(group[1]);
						break;
					case 1:
						info.setUserName(Html.fromHtml(group[1]).toString());
						break;
					case 2:
						// Stored without the host; UserStatsTask prefixes it to fetch the tooltip
						// stats.
						info.setUserLowUrl(group[1]);
						break;
					case 3:
						info.setUserAvatar(group[1]);
						break;
					case 4:
						info.setUserRate(group[1]);
						break;
					case 5:
						info.setUserMatchesCounts(group[1]);
						break;
					}
				}
          	users.add(info);
          }
          Message mes = Message.obtain();
          mes.what = 1011;
          mes.obj = users;
          handler.sendMessage(mes);
		}catch(Exception e){
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
		
	}
}

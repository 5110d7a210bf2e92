/*
 * Downloads the item win-rate page and builds a list of UserItem for the handler, using the same
 * approach as the hero task. It keeps the first line containing <tbody>, cuts it from the first
 * icon cell to </tbody>, and splits it into row pieces. Four fields are read from each piece in
 * sequence through ParseUtil.extractValue. The result is sent as message 1010, or 1026 on any
 * exception.
 */
package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zaldelio.dota2buff.bean.UserItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class ItemWinRateTask implements Runnable{
	private Context context;
	private Handler handler;
	/**
	 * Paired by index with endPatterns; the item name comes from the img alt text before its src,
	 * so this order follows the order of those attributes in a row.
	 */
	private String startPatterns[] = {"<img alt=\"",
            "src=\"","</a></td><td><div>","</div></div></td><td><div>"};
	private String endPatterns[] = {"\" class=",
            "\" title=","</div>","</div>"};
	public ItemWinRateTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	@Override
	public void run() {
		try{
			InputStream in = new URL("http://zh.dotabuff.com/items/winning").openStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line = null;
            String stats = "";
            while((line=br.readLine())!=null){
            	// The whole table body is expected on one line; if no line contains <tbody>, the
            	// substring below throws and 1026 is sent.
            	if(line.contains("<tbody>")){
					stats = line;
					break;
           	}
            }
            br.close();
			int originIndexS = stats.indexOf("<td class=\"cell-icon\">");
			int originIndexE = stats.indexOf("</tbody>");
			String str = stats.substring(originIndexS+"<td class=\"cell-icon\">".length(), originIndexE);
			
			ArrayList<UserItem> items = new ArrayList<UserItem>();
            String [] temps = str.split("<td class=\"cell-icon\">");
            for(int i=0;i<temps.length;i++){
	
           	 	 String s = temps[i];
           	 	 UserItem userItem = new UserItem();
           	 	 for(int j=0;j<startPatterns.length;j++){
           	 		 String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
           	 		 	s = group[0];
						switch (j) {
						case 0:
							// The alt text is decoded from HTML entities so names show as plain
							// text.
							userItem.setItemName(Html.fromHtml(group[1]).toString());
							break;
						case 1:
							// The site-relative src is prefixed with the host.
							userItem.setItemAvatar("http://zh.dotabuff.com" + group[1]);
							break;
						case 2:
							userItem.setItemRate(group[1]);
							break;
						case 3:
							userItem.setItemUsedCounts(group[1]);
							break;
						}
           	 		 }
                items.add(userItem);
            	}
            	Message mes = Message.obtain();
            	mes.what = 1010;
            	mes.obj = items;
            	handler.sendMessage(mes);
		}catch(Exception e){
			e.printStackTrace();
			handler.sendEmptyMessage(1026);
		}
	}

}

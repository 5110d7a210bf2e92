/*
 * Downloads the hero win-rate page and turns its table into a list of UserUsedHeroInfo sent to the
 * handler. run keeps the first line holding the sortable table and cuts it from the first icon
 * cell to </article>. It then splits that text into one piece per hero row and pulls four fields
 * from each piece in order with ParseUtil.extractValue. The list goes out as message 1009, and any
 * exception sends 1026 instead.
 */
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

public class HeroWinRateTask implements Runnable{
	private Context context;
	private Handler handler;
	/**
	 * startPatterns[j] pairs with endPatterns[j]; the pairs are applied in array order, and each
	 * search starts after the previous start marker, so reordering them changes which text is
	 * matched.
	 */
	private String startPatterns[] = {"rel=\"tooltip-remote\" src=\"","class=\"hero-link\">","</td><td><div>","></div></td><td><div>"};
	private String endPatterns[] = {"\" title=","</a>","</div>","</div>"};
	public HeroWinRateTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	@Override
	public void run() {
		 try {
            InputStream in = new URL("http://zh.dotabuff.com/heroes/winning").openStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));

            String line = null;
            String stats = "";
            while ((line = br.readLine()) != null) {
                if (line.contains("<article><table data-table-sortable")) {
                            // Only the first matching line is kept; if none matches, stats stays
                            // empty, the substring below throws, and 1026 is sent.
                            stats = line;
                            break;
               } 
                }
            br.close();
            
            
            int originIndexS = stats.indexOf("<td class=\"cell-icon\">");
			int originIndexE = stats.indexOf("</article>");
			// Skipping past the first icon-cell marker drops everything before the first row, so
			// the split below yields no leading header piece.
			String str = stats.substring(originIndexS+"<td class=\"cell-icon\">".length(), originIndexE);
			
            ArrayList<UserUsedHeroInfo> herolist = new ArrayList<UserUsedHeroInfo>();
            String [] temps = str.split("<td class=\"cell-icon\">");
           for(int i=0;i<temps.length;i++){
					String s = temps[i];
					UserUsedHeroInfo heroinfo = new UserUsedHeroInfo();
					for (int j=0; j<startPatterns.length; j++) {
						String[] group = ParseUtil.extractValue(s, startPatterns[j], endPatterns[j]);
						s = group[0];
						switch (j) {
						case 0:
							// The page gives a site-relative image path, so the host is prefixed
							// to make it loadable.
							heroinfo.setHeroAvatar("http://zh.dotabuff.com" + group[1]);
							break;
						case 1:
							// Html.fromHtml decodes HTML entities in the hero name to plain text.
							heroinfo.setHeroName(Html.fromHtml(group[1]).toString());
							break;
						case 2:
							heroinfo.setWinTimes(group[1]);//英雄胜率
							break;
						case 3:
							heroinfo.setUsedCounts(group[1]);
							break;
						}
					}
               herolist.add(heroinfo);
           	}
           Message mes = Message.obtain();
           mes.what = 1009;
           mes.obj = herolist;
           handler.sendMessage(mes);
		 	} catch (Exception e) {
           e.printStackTrace();
           handler.sendEmptyMessage(1026);
       	}
	}

}

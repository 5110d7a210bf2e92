/*
 * Adapter that lists a user's most used heroes, one topheroes_item row per UserUsedHeroInfo, with
 * avatar, name, use count, win figure and a rank label. It inflates and looks up children only for
 * a new row, then rebinds every field on each call, because recycled rows keep their old values.
 */
package com.zaldelio.dota2buff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldelio.dota2buff.R;
import com.zaldelio.dota2buff.bean.AnimateFirstDisplayListener;
import com.zaldelio.dota2buff.bean.UserUsedHeroInfo;
import com.zaldelio.dota2buff.scraper.ParseUtil;

import java.util.ArrayList;

public class UserHeroAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The shown rank is the position in this list, so the order callers pass is the order that
	 * gets ranked; null shows zero rows.
	 */
	private ArrayList<UserUsedHeroInfo> heroes;
	public UserHeroAdapter(Context context, ArrayList<UserUsedHeroInfo> heroes) {
		this.context = context;
		this.heroes = heroes;
	}
	
	public void setHeroes(ArrayList<UserUsedHeroInfo> heroes) {
		// Replacing the list and notifying makes the ListView ask getCount again and rebind the
		// rows on screen.
		this.heroes = heroes;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return heroes != null ? heroes.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return heroes.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row id is 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeroViewHolder holder;
		// The holder is created only for a fresh row; recycled rows carry it in their tag.
		if(convertView == null) {
			holder = new HeroViewHolder();
			convertView = View.inflate(context, R.layout.topheroes_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.heroAvatar_iv);
			holder.nameView = (TextView)convertView.findViewById(R.id.heroName_tv);
			holder.matchCountView = (TextView)convertView.findViewById(R.id.matchCounts_tv);
			holder.winRateView = (TextView)convertView.findViewById(R.id.matchRate_tv);
			holder.rankView = (TextView)convertView.findViewById(R.id.heroTop_tv);
			convertView.setTag(holder);
		}else {
			holder = (HeroViewHolder)convertView.getTag();
		}
		UserUsedHeroInfo hero = heroes.get(position);
		ImageLoader.getInstance().displayImage(hero.getHeroAvatar(), holder.avatarView,ParseUtil.imageOptions,
				new AnimateFirstDisplayListener());
		holder.nameView.setText(hero.getHeroName());
		holder.matchCountView.setText(context.getResources().getString(R.string.matchcounts) + hero.getUsedCounts());
		holder.winRateView.setText(context.getResources().getString(R.string.winTimes) + hero.getWinTimes());
		// Ranks start at 1: position 0 shows No.1 and position 9 shows No.10.
		holder.rankView.setText("No." +(position+1));
		return convertView;
	}
	private final class HeroViewHolder{
		private ImageView avatarView;
		private TextView nameView;
		private TextView matchCountView;
		private TextView winRateView;
		private TextView rankView;
	}
}

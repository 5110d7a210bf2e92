/*
 * Adapter that lists top players as topplayers_item rows of UserInfo, with avatar, name, match
 * count, win figure and a rank label from the row position. A PlayerViewHolder stored in each
 * row's tag saves the child lookups when ListView hands back a recycled row, and setPlayers
 * replaces the list and redraws.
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
import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.scraper.ParseUtil;

import java.util.ArrayList;

public class UserPlayerAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference; its order is the ranking shown, and null gives zero rows.
	 */
	private ArrayList<UserInfo> players;
	public UserPlayerAdapter(Context context, ArrayList<UserInfo> players) {
		this.context = context;
		this.players = players;
	}
	
	public void setPlayers(ArrayList<UserInfo> players) {
		this.players = players;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return players != null ? players.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return players.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Always 0; rows are not told apart by id.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerViewHolder holder;
		// Only a fresh row is inflated and searched; recycled rows reuse their holder.
		if(convertView == null) {
			holder = new PlayerViewHolder();
			convertView = View.inflate(context, R.layout.topplayers_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.userAvatar_iv);
			holder.nameView = (TextView)convertView.findViewById(R.id.userName_tv);
			holder.matchCountView = (TextView)convertView.findViewById(R.id.matchCounts_tv);
			holder.winRateView = (TextView)convertView.findViewById(R.id.matchRate_tv);
			holder.rankView = (TextView)convertView.findViewById(R.id.userTop_tv);
			convertView.setTag(holder);
		}else {
			holder = (PlayerViewHolder)convertView.getTag();
		}
		// Every field is rebound here, because a recycled row still shows the previous player.
		UserInfo player = players.get(position);
		ImageLoader.getInstance().displayImage(player.getUserAvatar(), holder.avatarView,ParseUtil.imageOptions,
				new AnimateFirstDisplayListener());
		holder.nameView.setText(player.getUserName());
		holder.matchCountView.setText(context.getResources().getString(R.string.matchcounts) 
				+ player.getUserMatchesCounts());
		holder.winRateView.setText(context.getResources().getString(R.string.winTimes) 
				+ player.getUserRate());
		// Ranks start at 1: position 0 shows No.1 and position 2 shows No.3.
		holder.rankView.setText("No." +(position+1));
		return convertView;
	}
	private final class PlayerViewHolder{
		private ImageView avatarView;
		private TextView nameView;
		private TextView matchCountView;
		private TextView winRateView;
		private TextView rankView;
	}
}

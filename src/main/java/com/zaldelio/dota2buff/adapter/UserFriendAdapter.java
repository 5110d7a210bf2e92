/*
 * Adapter that shows UserInfo friends as userfriends_item rows with avatar, name, match count and
 * win figure. Row views are reused through a FriendViewHolder stored as each row's tag, and
 * setFriends replaces the backing list and triggers a redraw.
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

public class UserFriendAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference; null counts as an empty list in getCount, but getItem and getView expect
	 * a real list.
	 */
	private ArrayList<UserInfo> friends;
	public UserFriendAdapter(Context context, ArrayList<UserInfo> friends) {
		this.context = context;
		this.friends = friends;
	}
	
	public void setFriends(ArrayList<UserInfo> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return friends != null ? friends.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Always 0, so row ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		// Children are looked up once per inflated row; a recycled row gives back its holder
		// through getTag.
		if(convertView == null) {
			holder = new FriendViewHolder();
			convertView = View.inflate(context, R.layout.userfriends_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.friendAvatar_iv);
			holder.nameView = (TextView)convertView.findViewById(R.id.friendName_tv);
			holder.matchCountView = (TextView)convertView.findViewById(R.id.matchCounts_tv);
			holder.winRateView = (TextView)convertView.findViewById(R.id.matchRate_tv);
			convertView.setTag(holder);
		}else {
			holder = (FriendViewHolder)convertView.getTag();
		}
		UserInfo userInfo = friends.get(position);
		ImageLoader.getInstance().displayImage(userInfo.getUserAvatar(), holder.avatarView,ParseUtil.imageOptions,
				new AnimateFirstDisplayListener());
		holder.nameView.setText(userInfo.getUserName());
		holder.matchCountView.setText(context.getResources().getString(R.string.matchcounts) +  userInfo.getUserMatchesCounts());
		// The label joins the winTimes string with getUserRate exactly as returned, with no
		// formatting.
		holder.winRateView.setText(context.getResources().getString(R.string.winTimes) + userInfo.getUserRate());
		return convertView;
	}
	private final class FriendViewHolder{
		private ImageView avatarView;
		private TextView nameView;
		private TextView matchCountView;
		private TextView winRateView;
	}
}

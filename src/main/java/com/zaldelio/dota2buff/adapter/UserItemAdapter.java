/*
 * Adapter that lists a user's top items as topitems_item rows, each with icon, name, use count,
 * win figure and a rank label taken from the row position. Views are recycled with an
 * ItemViewHolder in the row tag, and setItems swaps the list and triggers a redraw.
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
import com.zaldelio.dota2buff.bean.UserItem;
import com.zaldelio.dota2buff.scraper.ParseUtil;

import java.util.ArrayList;

public class UserItemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rank labels come from positions in this list, so its order is the ranking shown; null shows
	 * zero rows.
	 */
	private ArrayList<UserItem> items;
	public UserItemAdapter(Context context, ArrayList<UserItem> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setItems(ArrayList<UserItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row id is 0, so ids cannot identify items.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Inflation and findViewById happen only for new rows; recycled rows return their holder
		// through getTag.
		if(convertView == null) {
			holder = new ItemViewHolder();
			convertView = View.inflate(context, R.layout.topitems_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.itemAvatar_iv);
			holder.nameView = (TextView)convertView.findViewById(R.id.itemName_tv);
			holder.matchCountView = (TextView)convertView.findViewById(R.id.matchCounts_tv);
			holder.winRateView = (TextView)convertView.findViewById(R.id.matchRate_tv);
			holder.rankView = (TextView)convertView.findViewById(R.id.itemTop_tv);
			convertView.setTag(holder);
		}else {
			holder = (ItemViewHolder)convertView.getTag();
		}
		UserItem item = items.get(position);
		ImageLoader.getInstance().displayImage(item.getItemAvatar(), holder.avatarView,ParseUtil.imageOptions,
				new AnimateFirstDisplayListener());
		holder.nameView.setText(item.getItemName());
		holder.matchCountView.setText(context.getResources().getString(R.string.matchcounts) + item.getItemUsedCounts());
		// The figure after the winTimes string is getItemRate as returned, with no formatting.
		holder.winRateView.setText(context.getResources().getString(R.string.winTimes) + item.getItemRate());
		// Position 0 shows No.1 and position 4 shows No.5.
		holder.rankView.setText("No." +(position+1));
		return convertView;
	}
	private final class ItemViewHolder{
		private ImageView avatarView;
		private TextView nameView;
		private TextView matchCountView;
		private TextView winRateView;
		private TextView rankView;
	}
}

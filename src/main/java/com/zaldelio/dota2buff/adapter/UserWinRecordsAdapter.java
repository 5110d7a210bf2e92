/*
 * Feeds a list view from a list of UserWinRecords, one row per record, built from the
 * userrecords_item layout. getView inflates a row only when the list view offers no recycled view,
 * and stores the row's six child views in a RecordViewHolder kept as the view's tag, so a recycled
 * row skips the findViewById lookups. setRecords swaps in a whole new list and asks the view to
 * redraw. The list is held by reference, so later changes the caller makes to it show up on the
 * next redraw.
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
import com.zaldelio.dota2buff.bean.UserWinRecords;
import com.zaldelio.dota2buff.scraper.ParseUtil;

import java.util.ArrayList;

/**
 * Adapter for a user's records. Each row shows the result, the match id, the time, the hero and
 * the record's value.
 */
public class UserWinRecordsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, which getCount treats as an empty list.
	 */
	private ArrayList<UserWinRecords> records;
	public UserWinRecordsAdapter(Context context, ArrayList<UserWinRecords> records) {
		this.context = context;
		this.records = records;
	}

	public void setRecords(ArrayList<UserWinRecords> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With a null list the view gets 0 rows and never asks getView for a position, so getItem
		// and getView never touch the null list.
		return records != null ? records.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and its child views are looked up once.
		if(convertView == null) {
			holder = new RecordViewHolder();
			convertView = View.inflate(context, R.layout.userrecords_item, null);
			holder.heroAvatarView = (ImageView)convertView.findViewById(R.id.heroAvatar_iv);
			holder.heroNameView = (TextView)convertView.findViewById(R.id.heroName_tv);
			holder.matchIdView = (TextView)convertView.findViewById(R.id.matchId_tv);
			holder.matchTimeView = (TextView)convertView.findViewById(R.id.matchTime_tv);
			holder.resultView = (TextView)convertView.findViewById(R.id.matchResult_tv);
			holder.matchDataView = (TextView)convertView.findViewById(R.id.matchData_tv);
			// The tag carries the holder with the view, so the else branch can recover the same
			// child views when this row is recycled.
			convertView.setTag(holder);
		}else {
			holder = (RecordViewHolder)convertView.getTag();
		}
		UserWinRecords record = records.get(position);
		// Every listener shares one static set of shown uris, so an avatar fades in only the first
		// time its uri loads, even across rows and new listeners.
		ImageLoader.getInstance().displayImage(record.getMatchHeroAvatar(), holder.heroAvatarView,ParseUtil.imageOptions,
				new AnimateFirstDisplayListener());
		// The label from resources is joined directly to the value with no separator, so any
		// spacing must come from the string resource.
		holder.heroNameView.setText(context.getResources().getString(R.string.hero) + record.getMatchHeroName());
		holder.matchIdView.setText(context.getResources().getString(R.string.matchid) + record.getMatchId());
		holder.matchTimeView.setText(context.getResources().getString(R.string.matchtime) + record.getMatchTime());
		// The result text is a fixed English literal, not a string resource.
		holder.resultView.setText(record.isWin() ? "Win" : "Lost");
		holder.matchDataView.setText(record.getMatchData());
		return convertView;
	}
	private final class RecordViewHolder{
		private ImageView heroAvatarView;
		private TextView heroNameView;
		private TextView matchIdView;
		private TextView matchTimeView;
		private TextView resultView;
		private TextView matchDataView;
	}
}

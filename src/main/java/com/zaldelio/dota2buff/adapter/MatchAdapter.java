/*
 * List adapter that turns UserMatchInfo records into match_item rows. Each row shows the hero
 * avatar and name, match id, duration, win or loss, result, start time and up to six item icons.
 * Rows are recycled through a MatchViewHolder kept in each row's tag, so getView inflates and
 * looks up children only when no recycled row is given. setMatches swaps the whole list and asks
 * the list view to redraw.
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
import com.zaldelio.dota2buff.bean.UserMatchInfo;
import com.zaldelio.dota2buff.scraper.ParseUtil;

import java.util.ArrayList;

public class MatchAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<UserMatchInfo> matches;
	/**
	 * The list is held by reference, not copied, and a null list shows as empty through getCount.
	 */
	public MatchAdapter(Context context, ArrayList<UserMatchInfo> matches) {
		this.context =context;
		this.matches =matches;
	}
	
	public void setMatches(ArrayList<UserMatchInfo> matches) {
		this.matches = matches;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return matches != null ? matches.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchViewHolder holder;
		if(convertView == null) {
			holder = new MatchViewHolder();
			convertView = View.inflate(context, R.layout.match_item, null);
			holder.heroAvatarView = (ImageView)convertView.findViewById(R.id.heroAvatar_iv);
			holder.itemViews[0] = (ImageView)convertView.findViewById(R.id.item1_iv);
			holder.itemViews[1] = (ImageView)convertView.findViewById(R.id.item2_iv);
			holder.itemViews[2] = (ImageView)convertView.findViewById(R.id.item3_iv);
			holder.itemViews[3] = (ImageView)convertView.findViewById(R.id.item4_iv);
			holder.itemViews[4] = (ImageView)convertView.findViewById(R.id.item5_iv);
			holder.itemViews[5] = (ImageView)convertView.findViewById(R.id.item6_iv);
			holder.heroNameView = (TextView)convertView.findViewById(R.id.heroName_tv);
			holder.matchIdView = (TextView)convertView.findViewById(R.id.matchId_tv);
			holder.matchTimeLengthView = (TextView)convertView.findViewById(R.id.matchTimeLength_tv);
			holder.resultView = (TextView)convertView.findViewById(R.id.matchResult_tv);
			holder.matchDataView = (TextView)convertView.findViewById(R.id.matchData_tv);
			holder.matchTimeView = (TextView)convertView.findViewById(R.id.matchTime_tv);
			convertView.setTag(holder);
		} else {
			holder = (MatchViewHolder)convertView.getTag();
		}
		// Every field is rewritten on each call, because a recycled row still shows the previous
		// match.
		UserMatchInfo matchInfo = matches.get(position);
		ImageLoader.getInstance().displayImage(matchInfo.getUseHeroAvatar(), holder.heroAvatarView);
		holder.heroNameView.setText(context.getResources().getString(R.string.hero)  + matchInfo.getUseHeroName());
		holder.matchIdView.setText(context.getResources().getString(R.string.matchid) + matchInfo.getMatchId());
		holder.matchTimeLengthView.setText(context.getResources().getString(R.string.matchtimelength) + matchInfo.getMatchTimeLength());
		// The result labels are fixed English strings, not resources.
		if(matchInfo.isWin())
			holder.resultView.setText("Win");
		else
			holder.resultView.setText("Lost");
		holder.matchDataView.setText(context.getResources().getString(R.string.matchresult) + matchInfo.getMatchData());
		// The T and Z markers are stripped, so a value shaped yyyy-MM-ddTHH:mm:ssZ shows as
		// yyyy-MM-dd HH:mm:ss.
		holder.matchTimeView.setText(context.getResources().getString(R.string.matchtime) + matchInfo.getMatchTime().replace("T", " ").replace("Z", ""));
		// Slots fill from index 0 and are made visible again, since a recycled row may have hidden
		// them; the item list must hold at most six entries, the size of itemViews.
		for(int i =0; i < matchInfo.getItems().size(); i++) {
			holder.itemViews[i].setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(matchInfo.getItems().get(i), holder.itemViews[i],ParseUtil.imageOptions,
					new AnimateFirstDisplayListener());
		}
		// hide the unused item slots, starting from the last one
		for(int i =0; i <holder.itemViews.length - matchInfo.getItems().size(); i++) {
			// With four items the loop runs twice, hiding index 5 and then index 4, which leaves
			// slots 0 to 3 shown.
			holder.itemViews[holder.itemViews.length - i - 1].setVisibility(View.GONE);
		}
		return convertView;
	}
	private final class MatchViewHolder{
		private ImageView heroAvatarView;
		/**
		 * Six slots, one for each of item1_iv to item6_iv in the layout.
		 */
		private ImageView itemViews[] = new ImageView[6];
		private TextView heroNameView;
		private TextView matchIdView;
		private TextView matchTimeLengthView;
		private TextView resultView;
		private TextView matchDataView;
		private TextView matchTimeView;
	}
}

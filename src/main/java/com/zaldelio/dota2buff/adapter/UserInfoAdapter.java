/*
 * Adapter for search results: each UserInfo becomes a searchresult_item row that shows only the
 * avatar and name. A UserInfoViewHolder kept in the row tag avoids repeated view lookups when rows
 * are recycled, and setUsers swaps in a new result list and redraws.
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

public class UserInfoAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<UserInfo> users;
	public UserInfoAdapter(Context context,ArrayList<UserInfo> users){
		this.context = context;
		this.users = users;
	}
	public void setUsers(ArrayList<UserInfo> users){
		this.users = users;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list, as before any results are set, gives zero rows, so the ListView asks for no
		// views.
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfoViewHolder holder;
		if(convertView ==null){
			holder =new UserInfoViewHolder();
			convertView =View.inflate(context, R.layout.searchresult_item, null);
			holder.avatarView =(ImageView)convertView.findViewById(R.id.userAvatar_iv);
			holder.nameView =(TextView)convertView.findViewById(R.id.userName_tv);
			convertView.setTag(holder);
		}else{
			holder =(UserInfoViewHolder)convertView.getTag();
		}
		UserInfo userInfo =users.get(position);
		// Avatar and name are both rebound on every call, because a recycled row still holds the
		// last user's values.
		ImageLoader.getInstance().displayImage(userInfo.getUserAvatar(), holder.avatarView,ParseUtil.imageOptions,
				new AnimateFirstDisplayListener());
		holder.nameView.setText(userInfo.getUserName());
		return convertView;
	}
	private final class UserInfoViewHolder{
		private ImageView avatarView;
		private TextView nameView;
	}
}

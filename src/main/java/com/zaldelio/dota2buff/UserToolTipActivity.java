/*
 * Fragment that shows one player's profile card, parsed from a JSON string in its arguments, and
 * shares a screenshot of that card to Weibo. onCreate keeps the JSON and onCreateView parses it to
 * fill the avatar, record, win rate, favourite heroes and name. A share click keeps a
 * thirty-second gap after the last successful share, renders rootView to a PNG, and runs
 * ShareWeiboTask on a worker thread. Every outcome is posted to handler, whose handleMessage
 * closes the loading dialog and shows a toast.
 */
package com.zaldelio.dota2buff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zaldelio.dota2buff.bean.AnimateFirstDisplayListener;
import com.zaldelio.dota2buff.bean.MainWeibo;
import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.ParseUtil;
import com.zaldelio.dota2buff.scraper.PrefsStore;
import com.zaldelio.dota2buff.scraper.ShareWeiboTask;
import com.zaldelio.dota2buff.scraper.ToastUtil;
import com.zaldelio.dota2buff.scraper.UpdateChecker;
import com.weibo.net.b;
import com.weibo.net.j;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class UserToolTipActivity extends SherlockFragment implements
		Handler.Callback, View.OnClickListener ,b.a{
	/**
	 * Message codes that handleMessage switches on; each one also closes the loading dialog.
	 */
	private static final int SHARESUCCESS = 1022;
	private static final int SHAREERROR = 1023;
	private static final int SHAREWAIT = 1025;

	private Context context;
	/**
	 * Raw user JSON, kept as given, re-parsed in onCreateView and put unchanged into the Intent
	 * built by onClick.
	 */
	private String userInfoJson;
	private LoadingDialog loadingDialog;
	private View rootView;
	private Handler handler;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is the UserInfo class name, the same key onClick uses for its Intent extra;
		// getArguments() must not be null here.
		userInfoJson = getArguments().getString(UserInfo.class.getName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_usertooltip, null);
		// Created on the thread that runs onCreateView, the main thread, so handleMessage runs
		// there whichever thread sends the message.
		handler = new Handler(this);
		loadingDialog = new LoadingDialog(context);
		
		UserInfo user = JsonUtil.getInstance().parseUserInfo(userInfoJson);
		String userAvatar = user.getUserAvatar();
		String userWinCount = user.getUserWinCount();
		String userLostCount = user.getUserLostCount();
		String userLikeHeros = user.getUserLikeHeros();
		String userName = user.getUserName();
		// Win rate as a percentage: 7 wins and 3 losses give 7 / 10 * 100 = 70.0, which shows as
		// "70.00". With zero wins and zero losses this is 0/0, which is NaN and shows as "0.00".
		double userWinRate = (Double.valueOf(userWinCount) / 
				(Double.valueOf(userWinCount) +
						Double.valueOf(userLostCount))) * 100 ;
		if (Double.isNaN(userWinRate))
			userWinRate = 0;
		// Always two decimals and at least one integer digit: 66.666... shows as 66.67 and 0 shows
		// as 0.00.
		DecimalFormat df = new DecimalFormat("########0.00");
		
		ImageView useravatarIv = (ImageView) rootView.findViewById(R.id.useravatar_iv);
		TextView recordsTv = (TextView) rootView.findViewById(R.id.userrecords_tv);
		TextView winrateTv = (TextView) rootView.findViewById(R.id.userwinrate_tv);
		TextView likeherosTv = (TextView) rootView.findViewById(R.id.userlikeheros_tv);
		TextView nameTv = (TextView) rootView.findViewById(R.id.userName_tv); 
		
		Button shareButton = (Button) rootView.findViewById(R.id.mainsharebtn);
		shareButton.setOnClickListener(this);
		
		ImageLoader.getInstance().displayImage(userAvatar, useravatarIv,ParseUtil.imageOptions,
	    			new AnimateFirstDisplayListener());
		recordsTv.setText(context.getResources().getString(R.string.winlost) + userWinCount+ "-" + userLostCount);
		winrateTv.setText(context.getResources().getString(R.string.winrate) + df.format(userWinRate) + "%");
		likeherosTv.setText(context.getResources().getString(R.string.likeheroes) + userLikeHeros );
		nameTv.setText(userName);
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra(UserInfo.class.getName(), userInfoJson);
		switch(v.getId()){
		case R.id.mainsharebtn:
			try {
				// The dialog opens before any check, so each exit path below has to end in a
				// handler message, because handling that message is what closes it.
				loadingDialog.show();
				String timestring = PrefsStore.loadPref(context, "share_time");
				// An empty stored time, as before the first successful share, becomes 0, so the
				// elapsed time is huge and the share goes ahead.
				if(timestring.length() <= 0)
					timestring = "0";
				long time = Long.valueOf(timestring);
				// A share saved at time T and a click at T+20000 ms give 20000 < 30000, so
				// SHAREWAIT is sent; a click at T+31000 goes on.
				long limitTime = System.currentTimeMillis() - time;
				if(limitTime < 1000 * 30) { //小于半分钟
					handler.sendEmptyMessage(SHAREWAIT);
					return;
				}
				String weiboinfo = PrefsStore.loadPref(context, "mainweibo");
				// A stored token record is needed; without one, UpdateChecker.fetchWeiboInfo is
				// called and this click still reports SHAREERROR.
				if(weiboinfo.length() > 0) {
					File fileSD = StorageUtils.getOwnCacheDirectory(context, "Dota2MatchesInfo/Cache");
					// The PNG goes in the parent of the cache directory, and any old share.png is
					// deleted first so the file holds only this capture.
					File imagefile = new File(fileSD.getParent() + File.separator + "share.png");
					if(imagefile.exists())
						imagefile.delete();
					// The drawing cache must be on before getDrawingCache renders the whole card,
					// share button included, into a bitmap.
					rootView.setDrawingCacheEnabled(true);
					Bitmap imagebp = rootView.getDrawingCache();
					FileOutputStream fos = new FileOutputStream(imagefile);
					// The stream is only flushed when compress succeeds, and closed either way. The
					// task is started either way, using the same file path.
					if (imagebp.compress(Bitmap.CompressFormat.PNG, 70, fos)) {
						fos.flush();
					}
					fos.close();
					MainWeibo mainweibo = JsonUtil.getInstance().parseMainWeibo(weiboinfo);
					ShareWeiboTask shareWeiboTask = new ShareWeiboTask(context, this,
							mainweibo.getToken(),
							mainweibo.getExpires_in(),
							imagefile.getAbsolutePath());
					// The share runs on its own thread. Its result arrives through the a(...)
					// callbacks, which post to handler so toasts and dialog changes happen on the
					// main thread.
					Thread thread = new Thread(shareWeiboTask);
					thread.start();
				}
				else {
					/*调用UpdateChecker的方法去请求*/
					UpdateChecker.fetchWeiboInfo(context);
					handler.sendEmptyMessage(SHAREERROR);
				}
			}
			catch(Exception e) {
				// Any exception in the share path, such as a parse or file error, ends in
				// SHAREERROR, which also closes the dialog.
				e.printStackTrace();
				handler.sendEmptyMessage(SHAREERROR);
			}
			break;
		default:
			context.startActivity(intent);
		}
	}
	
	/*************微博分享回调方法*************/
	@Override
	public void a(String response) {
		handler.sendEmptyMessage(SHARESUCCESS);
	}

	@Override
	public void a(j error) {
		handler.sendEmptyMessage(SHAREERROR);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, SHAREWAIT included, before the toast is shown.
		loadingDialog.dismiss();
		switch(msg.what){
		case SHARESUCCESS:
			ToastUtil.showToast(context, context.getResources().getString(R.string.mainsharesuccess));
			// Only a success writes the stamp that the thirty-second check in onClick reads, so
			// failed shares start no wait.
			PrefsStore.savePref(context, "share_time", String.valueOf(System.currentTimeMillis()));
			break;
		case SHAREWAIT:
			ToastUtil.showToast(context, context.getResources().getString(R.string.mainsharewait));
			break;
		case SHAREERROR:
			ToastUtil.showToast(context, context.getResources().getString(R.string.mainshareerror));
			break;
		}
		return false;
	}
	
}

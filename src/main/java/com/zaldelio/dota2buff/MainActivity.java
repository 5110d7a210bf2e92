/*
 * Main screen that keeps one fragment in R.id.simple_fragment and swaps it in response to numbered
 * Messages sent to the public static handler. Options-menu picks (1012 and 1014 to 1021) and the
 * ShareSDK callbacks (1022 to 1024) all become messages. handleMessage builds the matching
 * fragment, passes the stored user-info JSON in a Bundle and replaces the current fragment, or for
 * share results only shows a toast. The JSON stored under userInfoKey, which LogoActivity clears,
 * decides whether the person menu is enabled. A satellite menu shares a PNG capture of the current
 * fragment, and Back must be pressed twice to exit.
 */
package com.zaldelio.dota2buff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ext.SatelliteMenu;
import android.view.ext.SatelliteMenuItem;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.PrefsStore;
import com.zaldelio.dota2buff.scraper.ShareHelper;
import com.zaldelio.dota2buff.scraper.ToastUtil;
import com.zaldelio.dota2buff.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends SherlockFragmentActivity implements Handler.Callback,
		PlatformActionListener {
	/**
	 * These values serve both as menu group ids and as ordering values in onCreateOptionsMenu.
	 */
	private final int firstIndex = 0;
	private final int secondIndex = 1;
	private Context context;
	private SherlockFragment currentFragment;
	public final String userInfoKey = UserInfo.class.getName();
	/**
	 * This flag is static, so the back-press state outlives a single MainActivity instance.
	 * backTimerTask clears backPressed two seconds after the first press.
	 */
	private static Boolean backPressed = false;
	/**
	 * Posted to the handler on every first press, so each one is reset after two seconds.
	 */
	private Runnable backTimerTask = new Runnable() {

		@Override
		public void run() {
			backPressed = false;
		}
	};

	private FragmentTransaction fragmentTransaction;
	/**
	 * It is public and static so other classes can post the numbered messages. Every onCreate
	 * replaces it, so it always targets the most recently created MainActivity.
	 */
	public static Handler handler;
	/**
	 * Kept so that handleMessage can enable it once a user has been stored under userInfoKey.
	 */
	private MenuItem personMenuItem;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are string resource ids, which onOptionsItemSelected matches to choose the
		// message code.
		SubMenu searchSubMenu = menu.addSubMenu(firstIndex,
				R.string.menu_search, firstIndex, context
						.getResources().getString(R.string.menu_search));
		MenuItem searchMenuItem = searchSubMenu.getItem();
		searchMenuItem.setTitle(R.string.menu_search);
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		SubMenu personSubMenu = menu.addSubMenu(firstIndex,
				R.string.menu_person, secondIndex, context.getResources()
						.getString(R.string.menu_person));
		personSubMenu.add(firstIndex, R.string.menu_info,
				firstIndex, context.getResources()
						.getString(R.string.menu_info));
		personSubMenu.add(firstIndex, R.string.menu_inforecords,
				secondIndex, context.getResources()
						.getString(R.string.menu_inforecords));
		personSubMenu.add(firstIndex, R.string.menu_matches, 2,
				context.getResources().getString(R.string.menu_matches));
		personSubMenu.add(firstIndex, R.string.menu_usedheroes, 3,
				context.getResources().getString(R.string.menu_usedheroes));
		personSubMenu.add(firstIndex, R.string.menu_friends, 4,
				context.getResources().getString(R.string.menu_friends));
		personMenuItem = personSubMenu.getItem();
		// Disabled when no user-info JSON is stored, because every entry beneath it sends that
		// JSON on to its fragment.
		if (PrefsStore.loadPref(context, userInfoKey).length() <= 0) {
			personMenuItem.setEnabled(false);
		}
		personMenuItem.setTitle(R.string.menu_person);
		personMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		SubMenu topSubMenu = menu.addSubMenu(firstIndex, R.string.menu_top,
				2, context.getResources()
						.getString(R.string.menu_top));
		topSubMenu.add(secondIndex, R.string.menu_players,
				firstIndex, context
						.getResources().getString(R.string.menu_players));
		topSubMenu.add(secondIndex, R.string.menu_heroes, secondIndex,
				context.getResources().getString(R.string.menu_heroes));
		topSubMenu.add(secondIndex, R.string.menu_items, 2, context
				.getResources().getString(R.string.menu_items));
		MenuItem topMenuItem = topSubMenu.getItem();
		topMenuItem.setTitle(R.string.menu_top);
		topMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu picks are not acted on here. Each one maps to a code in msg.what, plus the stored
		// JSON in msg.obj for the person entries, and handleMessage makes the fragment change.
		Message msg = Message.obtain();
		switch (item.getItemId()) {
		case R.string.menu_info:
			msg.obj = PrefsStore.loadPref(context, userInfoKey);
			msg.what = 1014;
			break;
		case R.string.menu_inforecords:
			msg.obj = PrefsStore.loadPref(context, userInfoKey);
			msg.what = 1015;
			break;
		case R.string.menu_matches:
			msg.obj = PrefsStore.loadPref(context, userInfoKey);
			msg.what = 1016;
			break;
		case R.string.menu_usedheroes:
			msg.obj = PrefsStore.loadPref(context, userInfoKey);
			msg.what = 1017;
			break;
		case R.string.menu_players:
			msg.what = 1018;
			break;
		case R.string.menu_heroes:
			msg.what = 1019;
			break;
		case R.string.menu_items:
			msg.what = 1020;
			break;
		case R.string.menu_search:
			msg.what = 1012;
			break;
		case R.string.menu_friends:
			msg.obj = PrefsStore.loadPref(context, userInfoKey);
			msg.what = 1021;
			break;
		// Unlisted ids, such as the person and top submenu headers, send no message.
		default:
			return super.onOptionsItemSelected(item);
		}
		handler.sendMessage(msg);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, or it does not apply to
		// the views.
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.mainactivity);
		// Created here on the main thread, so every message is handled on the UI thread.
		handler = new Handler(this);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.btn1));
		// This transaction is used only for the initial fragment; handleMessage obtains a new one
		// for every message.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		setupInitialFragment();
		setupShareMenu();
	}

	private void setupShareMenu() {
		SatelliteMenu menu = (SatelliteMenu) findViewById(R.id.menu);
		menu.setMainImage(R.drawable.sharebtn);
		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		// The ids 0 to 3 given to these items come back as itemid and are passed unchanged to
		// ShareHelper.share.
		items.add(new SatelliteMenuItem(0, R.drawable.sina_weibo));
		items.add(new SatelliteMenuItem(1, R.drawable.tencent_weibo));
		items.add(new SatelliteMenuItem(2, R.drawable.wechat_friend));
		items.add(new SatelliteMenuItem(3, R.drawable.wechat_moment));
		menu.addItems(items);
		menu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
			@Override
			public void eventOccured(int itemid) {
				try {
					// The capture is written to share.png in the parent of the cache directory.
					// Any earlier file is removed first, so each share writes a fresh capture.
					File file = new File(StorageUtils.getOwnCacheDirectory(
							context, "Dota2MatchesInfo/Cache").getParent()
							+ File.separator + "share.png");
					if (file.exists()) {
						file.delete();
					}
					// Captures what the current fragment shows through its view's drawing cache.
					View view = currentFragment.getView();
					view.setDrawingCacheEnabled(true);
					Bitmap bitmap = view.getDrawingCache();
					FileOutputStream stream = new FileOutputStream(file);
					// The quality value 70 has no effect for PNG, which is lossless.
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream)) {
						stream.flush();
					}
					stream.close();
					// MainActivity.this is the PlatformActionListener, so the outcome comes back
					// through onComplete, onError or onCancel as messages 1022 to 1024.
					ShareHelper
							.getInstance()
							.share(
									context,
									itemid,
									file.getAbsolutePath(),
									"https://raw.github.com/example-user/dota2/master/Dota2app.apk",
									context.getResources().getString(
											R.string.sharebasecontent),
									MainActivity.this);
				} catch (Exception exception) {
					// Nothing is shared; the failure shows as the sharefaith toast.
					exception.printStackTrace();
					handler.sendEmptyMessage(1023);
				}
			}
		});
	}

	// 设置初始页
	private void setupInitialFragment() {
		// The search fragment is the first page, whether or not a user is stored; a recreated
		// activity keeps the page that was restored from its saved state.
		currentFragment = (SherlockFragment) getSupportFragmentManager().findFragmentById(
				R.id.simple_fragment);
		if (currentFragment == null) {
			currentFragment = new MainSearchActivity();
			fragmentTransaction.add(R.id.simple_fragment, currentFragment).commit();
		}
		// The value is empty after LogoActivity clears the key, and non-empty once a 1014 message
		// has stored the user JSON.
		String userInfoJson = PrefsStore.loadPref(context, userInfoKey);
		if (userInfoJson.length() > 0) {
			UserInfo userInfo = JsonUtil.getInstance().parseUserInfo(
					userInfoJson);
			// BitmapFactory.decodeFile returns null when the file at this path is missing or
			// cannot be decoded, and that case selects the launcher icon instead.
			Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getInstance()
					.getDiscCache().get(userInfo.getUserAvatar()).getAbsolutePath());
			if (bitmap != null) {
				getSupportActionBar().setIcon(new BitmapDrawable(bitmap));
			} else {
				getSupportActionBar()
						.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
			}
			getSupportActionBar().setTitle(userInfo.getUserName());
		}
	}

	// 返回键双击退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press shows a toast and the second press finishes the activity and exits the
		// process. Only KEYCODE_BACK is handled, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backPressed) {
				backPressed = true;
				ToastUtil.showToast(context, context.getResources()
						.getString(R.string.backagain));
				handler.postDelayed(backTimerTask, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each message gets a new Bundle and a new transaction, so arguments and pending changes
		// never carry over from an earlier message.
		Bundle bundle = new Bundle();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (msg.what) {
		case 1012:
			currentFragment = new MainSearchActivity();
			break;
		case 1013:
			// 1013 is not sent by this class; the search keyword arrives in msg.obj and is passed
			// on as userName.
			String keyword = (String) msg.obj;
			currentFragment = new SearchResultActivity();
			bundle.putString("userName", keyword);
			break;
		case 1014:
			String userInfoJson = (String) msg.obj;
			// Storing the JSON here enables the person menu entries, which read it back from prefs
			// and send it with codes 1015 to 1017 and 1021.
			PrefsStore.savePref(context, userInfoKey,
					userInfoJson);
			currentFragment = new UserToolTipActivity();
			bundle.putString(UserInfo.class.getName(), userInfoJson);
			UserInfo userInfo = JsonUtil.getInstance().parseUserInfo(
					userInfoJson);
			Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getInstance()
					.getDiscCache().get(userInfo.getUserAvatar()).getAbsolutePath());
			if (bitmap != null) {
				getSupportActionBar().setIcon(new BitmapDrawable(bitmap));
			} else {
				getSupportActionBar()
						.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
			}
			getSupportActionBar().setTitle(userInfo.getUserName());
			personMenuItem.setEnabled(true);
			break;
		case 1015:
			currentFragment = new UserRecordsActivity();
			bundle.putString(UserInfo.class.getName(),
					(String) msg.obj);
			break;
		case 1016:
			currentFragment = new UserMatchesActivity();
			bundle.putString(UserInfo.class.getName(),
					(String) msg.obj);
			break;
		case 1017:
			currentFragment = new UserHeroesActivity();
			bundle.putString(UserInfo.class.getName(),
					(String) msg.obj);
			break;
		case 1018:
			currentFragment = new TopPlayersActivity();
			break;
		case 1019:
			currentFragment = new TopHeroesActivity();
			break;
		case 1020:
			currentFragment = new TopItemsActivity();
			break;
		case 1021:
			currentFragment = new UserFriendsActivity();
			bundle.putString(UserInfo.class.getName(),
					(String) msg.obj);
			break;
		// share
		case 1022:
			// Share results only show a toast and return early, leaving the current fragment in
			// place.
			ToastUtil.showToast(context, context.getResources()
					.getString(R.string.sharesuccess));
			return false;
		case 1023:
			ToastUtil.showToast(context, context.getResources()
					.getString(R.string.sharefaith));
			return false;
		case 1024:
			ToastUtil.showToast(context, context.getResources()
					.getString(R.string.sharecannel));
			return false;
		// An unknown code leaves currentFragment as it was and reaches the replacement below with
		// an empty bundle.
		default:
			break;
		}
		// Arguments are attached before the fragment goes into the transaction, so the new
		// fragment can read them when it is created.
		currentFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.simple_fragment, currentFragment);
		fragmentTransaction.commit();
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// These listener methods only post codes, so the toasts in handleMessage run on the
		// handler's main thread, whichever thread ShareSDK calls back on.
		handler.sendEmptyMessage(1024);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		handler.sendEmptyMessage(1022);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		handler.sendEmptyMessage(1023);
	}
}

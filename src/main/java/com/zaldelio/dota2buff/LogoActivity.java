/*
 * Splash screen that prepares app-wide state and then hands over to MainActivity. onCreate clears
 * the stored UserInfo JSON, starts ShareSDK, exits the process if the package name does not match,
 * configures the image loader with a cache directory and calls UpdateChecker.fetchWeiboInfo. Two
 * seconds later, message 999 reaches handleMessage, which starts MainActivity and finishes this
 * activity.
 */
package com.zaldelio.dota2buff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zaldelio.dota2buff.scraper.PrefsStore;
import com.zaldelio.dota2buff.scraper.UpdateChecker;
import com.zaldelio.dota2buff.bean.UserInfo;

import java.io.File;

public class LogoActivity extends Activity implements Handler.Callback {
	private Context context;
	private Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.logoactivity);
		// 清空用户信息
		PrefsStore.savePref(context, UserInfo.class.getName(), "");
		ShareSDK.initSDK(context);
		// 检测包名是否正确
		checkPackageName();
		// 初始化缓存数据
		initImageLoader();
		UpdateChecker.fetchWeiboInfo(context);
		// The delay is posted to the main-thread handler, so the switch to MainActivity happens in
		// handleMessage on the UI thread.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(999);
			}

		}, 2000);
	}

	private void checkPackageName() {
		if (!context.getPackageName().equals("com.example.dota2buff")) {
			// finish alone would let onCreate carry on; System.exit does not return, so the rest
			// of the setup never runs.
			finish();
			System.exit(0);
		}
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"Dota2MatchesInfo/Cache");// 获取到缓存的目录地址
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir)).writeDebugLogs();// 自定义缓存路径
		// This runs before the delayed switch, so MainActivity can call ImageLoader.getInstance()
		// when it looks up the avatar file.
		ImageLoader.getInstance().init(config.build());
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 999:
			context.startActivity(new Intent(context, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash within the two seconds cancels the switch to MainActivity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(context);
	}
}

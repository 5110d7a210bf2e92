/*
 * Base fragment that attaches Universal Image Loader's PauseOnScrollListener to listView on each
 * resume. Image loading pauses while the list is flung and keeps running during ordinary
 * scrolling. Subclasses must assign listView before onResume runs, because applyScrollListener
 * dereferences it.
 */
package com.zaldelio.dota2buff;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class PauseOnScrollFragment extends SherlockFragment {

	protected ListView listView;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pauseOnScroll = false;
		pauseOnFling = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	private void applyScrollListener() {
		// The listener is rebuilt from the current flag values on each resume, so a change to
		// pauseOnScroll or pauseOnFling takes effect at the next onResume.
		listView
				.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll,
						pauseOnFling));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}
}

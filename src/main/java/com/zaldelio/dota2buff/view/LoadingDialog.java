package com.zaldelio.dota2buff.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The dialog each page shows while its task runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
	}

	public void showLoading() {
		show();
	}

	public void hideLoading() {
		dismiss();
	}
}

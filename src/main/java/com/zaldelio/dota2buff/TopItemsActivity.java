/*
 * Loads item win rates when the view is created and shows them in a list. An ItemWinRateTask runs
 * on a private HandlerThread and is handed uiHandler, whose callback handleMessage runs on the
 * main thread. Code 1010 swaps in the new list and shows a toast with the item count.
 * onDestroyView quits the worker that onCreateView started.
 */
package com.zaldelio.dota2buff;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldelio.dota2buff.adapter.UserItemAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.ItemWinRateTask;
import com.zaldelio.dota2buff.scraper.ToastUtil;
import com.zaldelio.dota2buff.bean.UserItem;

import java.util.ArrayList;

public class TopItemsActivity extends PauseOnScrollFragment implements
        Handler.Callback {
    private Context context;
    /**
     * Empty until the 1010 reply, so the adapter can be built before any data exists.
     */
    private ArrayList<UserItem> items = new ArrayList<UserItem>();
    private UserItemAdapter adapter;
    private Handler workerHandler, uiHandler;
    private HandlerThread workerThread;
    private LoadingDialog loadingIndicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topactivity, null);
        loadingIndicator = new LoadingDialog(context);
        loadingIndicator.showLoading();
        listView = (ListView) view.findViewById(R.id.top_lv);
        adapter = new UserItemAdapter(context, items);
        listView.setAdapter(adapter);
        workerThread = new HandlerThread(TopItemsActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Bound to the main thread's Looper, so the reply is handled where views may be changed.
        uiHandler = new Handler(this);
        workerHandler.post(new ItemWinRateTask(context, uiHandler));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden on any reply, whatever its code.
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // item win rates loaded
            case 1010:
                items = (ArrayList<UserItem>) msg.obj;
                adapter.setItems(items);
                // The size is formatted into the itemscounts string, so 40 items gives a toast
                // reading with 40.
                ToastUtil.showToast(context, String.format(context
                        .getResources().getString(R.string.itemscounts),
                        items.size()));
                break;
        }
        return false;
    }
}

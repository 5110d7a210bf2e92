/*
 * Loads hero win rates once per view creation and shows them in a list. A HeroWinRateTask runs on
 * a private HandlerThread and is given uiHandler, whose callback handleMessage runs on the main
 * thread. Code 1009 replaces the list and shows a toast with the hero count. The worker thread
 * lives from onCreateView until onDestroyView quits it.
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

import com.zaldelio.dota2buff.adapter.UserHeroAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.HeroWinRateTask;
import com.zaldelio.dota2buff.scraper.ToastUtil;
import com.zaldelio.dota2buff.bean.UserUsedHeroInfo;

import java.util.ArrayList;

public class TopHeroesActivity extends PauseOnScrollFragment implements
        Handler.Callback {
    private Context context;
    /**
     * Starts empty so the adapter has a list before the first reply; it is then replaced by the
     * list carried in the 1009 message.
     */
    private ArrayList<UserUsedHeroInfo> heroes = new ArrayList<UserUsedHeroInfo>();
    private UserHeroAdapter adapter;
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
        adapter = new UserHeroAdapter(context, heroes);
        listView.setAdapter(adapter);
        workerThread = new HandlerThread(TopHeroesActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        uiHandler = new Handler(this);
        workerHandler.post(new HeroWinRateTask(context, uiHandler));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting stops the looper, so tasks still queued never run once the view is gone.
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is hidden for any message, before the code is checked.
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // hero win rates loaded
            case 1009:
                heroes = (ArrayList<UserUsedHeroInfo>) msg.obj;
                adapter.setHeroes(heroes);
                // String.format puts the list size into the heroescounts string, so a list of 25
                // heroes shows 25 in the toast.
                ToastUtil.showToast(context, String.format(context
                        .getResources().getString(R.string.heroescounts),
                        heroes.size()));
                break;
        }
        return false;
    }
}

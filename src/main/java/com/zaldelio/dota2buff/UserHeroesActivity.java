/*
 * Shows the heroes one player has used. The player arrives as JSON under the UserInfo class-name
 * key and is parsed in onCreateView. Only the player's URL is passed to a HeroesTask on a private
 * HandlerThread, together with uiHandler. Reply 1006 replaces the list and shows a toast with the
 * hero count. The worker lives from onCreateView until onDestroyView.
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
import com.zaldelio.dota2buff.scraper.HeroesTask;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.ToastUtil;
import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.bean.UserUsedHeroInfo;

import java.util.ArrayList;

public class UserHeroesActivity extends PauseOnScrollFragment implements
        Handler.Callback {
    private Context context;
    /**
     * Empty until reply 1006, so the adapter always has a list to draw from.
     */
    private ArrayList<UserUsedHeroInfo> heroes = new ArrayList<UserUsedHeroInfo>();
    private UserHeroAdapter adapter;
    private String userInfoJson;
    private UserInfo userInfo;
    private Handler workerHandler, uiHandler;
    private HandlerThread workerThread;
    private LoadingDialog loadingIndicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The JSON is only stored here; it is parsed later in onCreateView.
        userInfoJson = bundle.getString(UserInfo.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userusedheroesactivity, null);
        loadingIndicator = new LoadingDialog(context);
        loadingIndicator.showLoading();
        listView = (ListView) view.findViewById(R.id.usedHeroes_lv);
        adapter = new UserHeroAdapter(context, heroes);
        listView.setAdapter(adapter);
        // Parsed on the main thread before the worker starts, since the task needs the URL from
        // it.
        userInfo = JsonUtil.getInstance().parseUserInfo(userInfoJson);
        workerThread = new HandlerThread(UserHeroesActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        uiHandler = new Handler(this);
        // Only the URL is passed, not the whole UserInfo, so the task depends on getUserUrl being
        // set in the parsed JSON.
        workerHandler.post(new HeroesTask(context, uiHandler, userInfo
                .getUserUrl()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any reply ends the wait, even one with an unknown code.
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // heroes used by the player loaded
            case 1006:
                heroes = (ArrayList<UserUsedHeroInfo>) msg.obj;
                adapter.setHeroes(heroes);
                // The count is formatted into usedheroescounts, so a player with 12 heroes gets a
                // toast containing 12.
                ToastUtil.showToast(context, String.format(
                        context.getResources().getString(
                                R.string.usedheroescounts), heroes.size()));
                break;
        }
        return false;
    }
}

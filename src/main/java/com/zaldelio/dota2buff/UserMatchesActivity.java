/*
 * Shows a player's matches, fetched one page at a time. The player JSON arrives under the UserInfo
 * class-name key and is parsed in onCreateView. loadMatches posts a MatchesTask for the player's
 * URL and a page number to a private HandlerThread. Reply 1005 hands the list to the adapter. Only
 * page 1 is requested in this class.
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

import com.zaldelio.dota2buff.adapter.MatchAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.MatchesTask;
import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.bean.UserMatchInfo;

import java.util.ArrayList;

public class UserMatchesActivity extends PauseOnScrollFragment implements
        Handler.Callback {
    private Context context;
    /**
     * Starts empty; each 1005 reply replaces it rather than adding to it.
     */
    private ArrayList<UserMatchInfo> matches = new ArrayList<UserMatchInfo>();
    private MatchAdapter adapter;
    private UserInfo userInfo;
    private Handler workerHandler, uiHandler;
    private HandlerThread workerThread;
    private LoadingDialog loadingIndicator;
    private String userInfoJson;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userInfoJson = bundle.getString(UserInfo.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allmatchesactivity, null);
        loadingIndicator = new LoadingDialog(context);
        loadingIndicator.showLoading();
        listView = (ListView) view.findViewById(R.id.matches_lv);
        adapter = new MatchAdapter(context, matches);
        listView.setAdapter(adapter);
        // Parsed before loadMatches runs, since the task needs the player's URL.
        userInfo = JsonUtil.getInstance().parseUserInfo(userInfoJson);
        workerThread = new HandlerThread(UserMatchesActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        uiHandler = new Handler(this);
        // The first page is 1, so pages are counted from one here.
        loadMatches(1);
        return view;
    }

    /**
     * Must be called after workerHandler is built in onCreateView; the page goes to the task as a
     * string, so 3 becomes "3".
     */
    private void loadMatches(int page) {
        workerHandler.post(new MatchesTask(context, uiHandler, userInfo
                .getUserUrl(), String.valueOf(page)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // player's matches loaded
            case 1005:
                // The adapter receives only the newest list, so a later page's reply would replace
                // the rows already shown instead of adding to them.
                matches = (ArrayList<UserMatchInfo>) msg.obj;
                adapter.setMatches(matches);
                break;
        }
        return false;
    }
}

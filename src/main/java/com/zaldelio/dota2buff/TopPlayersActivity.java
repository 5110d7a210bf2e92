/*
 * Shows a list of top players and opens a player's stats when a row is tapped. A PlayerListTask on
 * a private HandlerThread fills the list through code 1011. A tap posts a UserStatsTask to the
 * same worker, so a tap made during the first load waits until that load is done. Reply 1002 is
 * turned into JSON and sent to MainActivity.handler as code 1014. Every reply hides the loading
 * dialog first.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldelio.dota2buff.adapter.UserPlayerAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.PlayerListTask;
import com.zaldelio.dota2buff.scraper.UserStatsTask;
import com.zaldelio.dota2buff.bean.UserInfo;

import java.util.ArrayList;

public class TopPlayersActivity extends PauseOnScrollFragment implements
        Handler.Callback, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Starts empty and is replaced by the 1011 list; onItemClick reads players from it by
     * position.
     */
    private ArrayList<UserInfo> players = new ArrayList<UserInfo>();
    private UserPlayerAdapter adapter;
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
        adapter = new UserPlayerAdapter(context, players);
        listView.setAdapter(adapter);
        // Taps are accepted as soon as the view exists, even before the player list has arrived.
        listView.setOnItemClickListener(this);
        workerThread = new HandlerThread(TopPlayersActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        uiHandler = new Handler(this);
        workerHandler.post(new PlayerListTask(context, uiHandler));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden on every reply, so a 1002 or a 1011 reply each end the current wait.
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // player details loaded, forward them as JSON to the main activity
            case 1002:
                UserInfo userInfo = (UserInfo) msg.obj;
                // Serialising to JSON lets the player travel as a plain string in the message to
                // MainActivity.
                String info = JsonUtil.getInstance().toJson(userInfo);
                Message message = Message.obtain();
                message.obj = info;
                message.what = 1014;
                MainActivity.handler.sendMessage(message);
                break;
            // top players loaded
            case 1011:
                players = (ArrayList<UserInfo>) msg.obj;
                adapter.setPlayers(players);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        loadingIndicator.showLoading();
        // The tapped position indexes players directly, so the adapter rows must be in the same
        // order as this list.
        UserInfo user = players.get(position);
        workerHandler.post(new UserStatsTask(context, uiHandler, user));
    }

}

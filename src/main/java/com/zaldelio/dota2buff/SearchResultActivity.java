/*
 * Lists the players that match a name and lets the user pick one. The name comes from the
 * "userName" argument, fills the search box, and is posted as a SearchPlayersTask to a private
 * worker thread. The task is given uiHandler, whose callback is handleMessage on the main thread.
 * Later searches from the button and stats loads from list taps use the same worker, so they run
 * one at a time in the order they were posted. Every reply hides the loading dialog: 1001
 * refreshes the list, 1004 shows a toast, and 1002 forwards the chosen player as JSON to
 * MainActivity.handler.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldelio.dota2buff.adapter.UserInfoAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.SearchPlayersTask;
import com.zaldelio.dota2buff.scraper.ToastUtil;
import com.zaldelio.dota2buff.scraper.UserStatsTask;
import com.zaldelio.dota2buff.bean.UserInfo;

import java.util.ArrayList;

public class SearchResultActivity extends PauseOnScrollFragment implements
        Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private EditText searchInput;
    private Button searchButton;
    private UserInfoAdapter adapter;
    private HandlerThread workerThread;
    private Handler workerHandler, uiHandler;
    /**
     * Holds the list last given to the adapter; onItemClick maps a row position back to a player
     * through it, so the two must stay the same list.
     */
    private ArrayList<UserInfo> results = null;
    private String userName;
    private LoadingDialog loadingIndicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "userName" entry is the first query; a missing key gives null, which then fills the
        // search box and is posted as the search.
        userName = getArguments().getString("userName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchresultactivity, null);
        loadingIndicator = new LoadingDialog(context);
        // Shown before the first search is posted, and hidden by handleMessage when the first
        // reply arrives.
        loadingIndicator.showLoading();
        searchInput = (EditText) view.findViewById(R.id.content);
        searchButton = (Button) view.findViewById(R.id.searchBtn);
        listView = (ListView) view.findViewById(R.id.searchResult_lv);
        adapter = new UserInfoAdapter(context, results);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchButton.setOnClickListener(this);
        // Each view creation starts a new worker thread, and onDestroyView quits it.
        workerThread = new HandlerThread(SearchResultActivity.class.getName(),
                1);
        workerThread.start();
        // Tasks posted here run on workerThread, off the main thread, in the order they were
        // posted.
        workerHandler = new Handler(workerThread.getLooper());
        // Handler(Callback) with no Looper binds to the calling thread's Looper, here the main
        // thread, so handleMessage can touch views.
        uiHandler = new Handler(this);
        searchInput.setText(userName);
        workerHandler
                .post(new SearchPlayersTask(context, uiHandler, userName));
        return view;
    }

    @Override
    public void onClick(View view) {
        loadingIndicator.showLoading();
        // This local hides the userName field, so the field keeps the original argument and only
        // the typed text is searched.
        String userName = searchInput.getText().toString();
        workerHandler.post(new SearchPlayersTask(context, uiHandler, userName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // quit drops tasks still waiting in the queue; a task already running is not interrupted.
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden for every message, including codes that the switch does not handle.
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // search results
            case 1001:
                results = (ArrayList<UserInfo>) msg.obj;
                adapter.setUsers(results);
                break;
            // no player found
            case 1004:
                ToastUtil.showToast(context, context.getResources()
                        .getString(R.string.nosearchplayer));
                break;
            // player details loaded, forward them as JSON to the main activity
            case 1002:
                UserInfo userInfo = (UserInfo) msg.obj;
                // The player is turned into a JSON string so it can be carried as message data to
                // MainActivity.
                String info = JsonUtil.getInstance().toJson(userInfo);
                Message message = Message.obtain();
                message.obj = info;
                message.what = 1014;
                MainActivity.handler.sendMessage(message);
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        loadingIndicator.showLoading();
        // The position indexes results directly, which assumes the adapter shows its rows in the
        // same order as this list.
        UserInfo user = results.get(position);
        workerHandler.post(new UserStatsTask(context, uiHandler, user));
    }
}

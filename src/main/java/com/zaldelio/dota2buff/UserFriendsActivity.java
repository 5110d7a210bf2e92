/*
 * Shows a player's friends, sorted, and opens a friend's stats on tap. The player comes in as JSON
 * under the UserInfo class-name key. onCreateView parses it and posts a FriendsTask to a private
 * worker thread. Reply 1008 sorts the friends with this class's compare and hands them to the
 * adapter. A tap posts a UserStatsTask to the same worker, and its 1002 reply is sent to
 * MainActivity.handler as JSON under code 1014.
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

import com.zaldelio.dota2buff.adapter.UserFriendAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.FriendsTask;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.UserStatsTask;
import com.zaldelio.dota2buff.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Comparator is implemented without a type argument, so compare takes Object and casts each side
 * to UserInfo.
 */
public class UserFriendsActivity extends PauseOnScrollFragment implements
        Handler.Callback, AdapterView.OnItemClickListener, Comparator {
    private Context context;
    private ArrayList<UserInfo> users = new ArrayList<UserInfo>();
    private UserFriendAdapter adapter;
    private Handler workerHandler, uiHandler;
    private HandlerThread workerThread;
    private LoadingDialog loadingIndicator;
    private String userInfoJson;
    private UserInfo userInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The key is the fully qualified name of UserInfo, so the sender must store the JSON under
        // that exact string.
        userInfoJson = bundle.getString(UserInfo.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topactivity, null);
        loadingIndicator = new LoadingDialog(context);
        loadingIndicator.showLoading();
        listView = (ListView) view.findViewById(R.id.top_lv);
        adapter = new UserFriendAdapter(context, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The stored JSON is parsed again each time the view is created, on the main thread,
        // before the task is posted.
        userInfo = JsonUtil.getInstance().parseUserInfo(userInfoJson);
        // The second argument is the thread priority passed to HandlerThread.
        workerThread = new HandlerThread(UserFriendsActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        uiHandler = new Handler(this);
        workerHandler.post(new FriendsTask(context, uiHandler, userInfo));
        return view;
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
            // friends list loaded
            case 1008:
                users = (ArrayList<UserInfo>) msg.obj;
                // Sorted in place before reaching the adapter, so row positions match indices in
                // users for onItemClick.
                Collections.sort(users, this);
                adapter.setFriends(users);
                break;
            // player details loaded, forward them as JSON to the main activity
            case 1002:
                UserInfo userInfo = (UserInfo) msg.obj;
                String info = JsonUtil.getInstance().toJson(userInfo);
                Message message = Message.obtain();
                message.obj = info;
                message.what = 1014;
                MainActivity.handler.sendMessage(message);
                // Any reply, including this one, has already hidden the loading dialog shown by
                // the tap.
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        loadingIndicator.showLoading();
        // Uses the sorted list, so the position picks the same friend the row shows.
        UserInfo user = users.get(position);
        workerHandler.post(new UserStatsTask(context, uiHandler, user));
    }

    // Highest rate first, ties ordered by user name
    @Override
    public int compare(Object lhs, Object rhs) {
        UserInfo l = (UserInfo) lhs;
        UserInfo r = (UserInfo) rhs;
        // The percent sign is removed before parsing, so "52.5%" becomes 52.5; a rate that is not
        // a number after that makes Float.valueOf throw NumberFormatException out of the sort.
        float fl = Float.valueOf(l.getUserRate().replace("%", ""));
        float fr = Float.valueOf(r.getUserRate().replace("%", ""));
        // Negating the result gives descending order: for 52.5 and 48, Float.compare gives 1,
        // negated to -1, so 52.5 sorts first.
        int result = -Float.compare(fl, fr);
        // Equal rates fall back to String.compareTo on names, so "Alice" comes before "Bob", and
        // uppercase letters sort before lowercase ones.
        return result == 0 ? l.getUserName().compareTo(r.getUserName())
                : result;
    }
}

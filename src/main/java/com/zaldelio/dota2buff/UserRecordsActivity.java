/*
 * Shows a player's win records. The player JSON arrives under the UserInfo class-name key and is
 * parsed when the view is created. A PlayerRecordsTask then runs on a private HandlerThread with
 * uiHandler. Reply 1003 replaces the records in the adapter. The loading dialog shown at creation
 * is hidden by the first reply.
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

import com.zaldelio.dota2buff.adapter.UserWinRecordsAdapter;
import com.zaldelio.dota2buff.view.LoadingDialog;
import com.zaldelio.dota2buff.scraper.JsonUtil;
import com.zaldelio.dota2buff.scraper.PlayerRecordsTask;
import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.bean.UserWinRecords;

import java.util.ArrayList;

public class UserRecordsActivity extends PauseOnScrollFragment implements
        Handler.Callback {
    private Context context;
    /**
     * Empty until reply 1003 supplies the records.
     */
    private ArrayList<UserWinRecords> records = new ArrayList<UserWinRecords>();
    private UserWinRecordsAdapter adapter;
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
        // The JSON is only kept here and is parsed in onCreateView.
        userInfoJson = bundle.getString(UserInfo.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userrecordsactivity, null);
        loadingIndicator = new LoadingDialog(context);
        loadingIndicator.showLoading();
        listView = (ListView) view.findViewById(R.id.userrecords_lv);
        adapter = new UserWinRecordsAdapter(context, records);
        listView.setAdapter(adapter);
        workerThread = new HandlerThread(UserRecordsActivity.class.getName(),
                1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        uiHandler = new Handler(this);
        // Parsed into a local, since nothing else in this class reads the player after the task is
        // posted.
        UserInfo userInfo = JsonUtil.getInstance().parseUserInfo(
                userInfoJson);
		// The task gets the whole parsed UserInfo and posts its result to uiHandler on the main
		// thread.
		workerHandler
		        .post(new PlayerRecordsTask(context, uiHandler, userInfo));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden for every reply, before the code is examined.
        loadingIndicator.hideLoading();
        switch (msg.what) {
            // player's win records loaded
            case 1003:
                // The list from the message replaces the field, and the adapter gets the same
                // list.
                records = (ArrayList<UserWinRecords>) msg.obj;
                adapter.setRecords(records);
                break;
        }
        return false;
    }
}

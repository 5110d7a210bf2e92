/*
 * Shows a search box and button, and starts an update check each time its view is created. A
 * non-null update is passed as message 1007 through this fragment's own handler, so the
 * notification is shown from handleMessage. A click on the button does not search here: it sends
 * the typed text to MainActivity.handler under code 1013. The context saved in onAttach is used by
 * the update check and by the notification, so onAttach must run before onCreateView.
 */
package com.zaldelio.dota2buff;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.zaldelio.dota2buff.scraper.UpdateChecker;
import com.zaldelio.dota2buff.bean.Update;

public class MainSearchActivity extends SherlockFragment implements Handler.Callback,
        View.OnClickListener {
    private Context context;
    private EditText searchInput;
    private Button searchButton;
    /**
     * Created when the fragment object is built, so it binds to that thread's Looper;
     * handleMessage runs there even if the update callback arrives on another thread.
     */
    private Handler handler = new Handler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainsearchactivity, null);
        searchInput = (EditText) view.findViewById(R.id.content);
        searchButton = (Button) view.findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(this);
        // Runs on every view creation, so coming back to this fragment checks for an update again.
        checkUpdate();
        return view;
    }

    private void checkUpdate() {
        UpdateChecker.checkForUpdate(context, new UpdateChecker.UpdateCallback() {

            @Override
            public void onUpdateChecked(Update update) {
                // A null update means there is nothing to show, so no message is sent and the
                // handler stays idle.
                if (null != update) {
                    Message message = Message.obtain();
                    // update information available
                    message.what = 1007;
                    message.obj = update;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBtn: {
                Message message = Message.obtain();
                // ask the main activity to run a search
                message.what = 1013;
                // The text is sent exactly as typed, so an empty box sends an empty string.
                message.obj = searchInput.getText().toString();
                // MainActivity.handler is reached as a static field, so it must already be set
                // when the first click happens.
                MainActivity.handler.sendMessage(message);
            }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007:
                Update update = (Update) msg.obj;
                UpdateChecker.showUpdateNotification(context,
                        update.getUpdateContent());
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}

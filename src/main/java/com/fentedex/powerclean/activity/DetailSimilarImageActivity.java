package com.fentedex.powerclean.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/**
 * One picture of a group shown full size, with its check box; check changes go back to the list
 * screen as a broadcast of the action it registered.
 */
public class DetailSimilarImageActivity extends BaseActivity {

    /** Registers the list screen's receiver for check changes sent under action. */
    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_detail_similar_image);
    }
}

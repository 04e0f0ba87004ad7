package com.fentedex.powerclean.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import de.greenrobot.event.EventBus;
import unnamed.CountedText;
import unnamed.CounterHolder;
import unnamed.FileSizeUtil;
import unnamed.MemUsage;

/**
 * The boost run after the screen is unlocked: MemoryBoostManager (run by the service) kills the
 * background apps and answers with the result text, the apps that start by themselves and the
 * memory now in use. The run is counted for the daily auto clean limit.
 */
public class UnLockBoostActivity extends BaseActivity {

    private TextView resultView;
    private TextView memoryView;
    private Button powerBoostButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_boost);
        setTitle(R.string.title_unlock_boost);
        resultView = (TextView) findViewById(R.id.unlock_result);
        memoryView = (TextView) findViewById(R.id.unlock_memory);
        powerBoostButton = (Button) findViewById(R.id.unlock_power_boost);
        powerBoostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PowerBoostActivity.start(UnLockBoostActivity.this, null);
                finish();
            }
        });

        SharedPreferences prefs = ApplicationEx.getInstance().getGlobalSettingPreference();
        prefs.edit().putLong("auto_clean_last_time", System.currentTimeMillis())
                .putInt("auto_clean_times", prefs.getInt("auto_clean_times", 0) + 1).apply();

        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new CounterHolder());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The boost result, with the number of apps that start by themselves. */
    public void onEventMainThread(CountedText result) {
        resultView.setText(result.text);
        if (result.count > 0) {
            powerBoostButton.setText(getString(R.string.unlock_power_boost, result.count));
            powerBoostButton.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(MemUsage usage) {
        memoryView.setText(getString(R.string.unlock_memory, FileSizeUtil.valueToDiskSize(usage.getusedmem()),
                FileSizeUtil.valueToDiskSize(usage.gettotalmem())));
    }
}

package com.fentedex.powerclean.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

import unnamed.MemoryUtil;

/** The speedy widget's boost dialog: shows the memory in use and sends the widget's BOOST on request. */
public class OpenBoostWidgetDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_widget_dialog);
        long total = MemoryUtil.getTotalMemory(this);
        int used = total > 0 ? (int) Math.round((total - MemoryUtil.getAvailMemory(this)) * 100D / total) : 0;
        ((TextView) findViewById(R.id.boost_dialog_usage)).setText(getString(R.string.percent_sign, used));
        findViewById(R.id.boost_dialog_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenBoostWidgetDialogActivity.this, SpeedyWidgetProvider.class);
                intent.setAction("com.fentedex.powerclean.widget.BOOST");
                sendBroadcast(intent);
                finish();
            }
        });
        findViewById(R.id.boost_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

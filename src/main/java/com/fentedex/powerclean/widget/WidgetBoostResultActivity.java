package com.fentedex.powerclean.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** Shows the result of a boost run from a home-screen widget (the "widget_result_info" extra). */
public class WidgetBoostResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_boost_result);
        ((TextView) findViewById(R.id.widget_result_text)).setText(getIntent().getStringExtra("widget_result_info"));
        findViewById(R.id.widget_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

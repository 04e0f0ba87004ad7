package com.fentedex.powerclean.savespace.whatsapp;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** WhatsApp clean: sizes of WhatsApp's media by category, each opening a screen to check and delete files. */
public class SpecialCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_special_clean);
    }
}

package com.fentedex.powerclean.savespace.whatsapp;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;

/** WhatsApp clean: the received and sent files of one category, to check and delete. */
public class SpecialCleanSentActivity extends BaseActivity {

    /** Told when the checked files of a list change. */
    public interface CheckChangedListener {
        void checkChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_special_clean_sent);
    }
}

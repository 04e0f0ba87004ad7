package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/** Download manager: the files in the download folders by type, to check and delete. */
public class DownloadManagerActivity extends BaseActivity {

    /** Told when the checked files of a list change. */
    public interface OnCheckChangedListener {
        void checkChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_download_manager);
    }
}

package com.fentedex.powerclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentedex.powerclean.main.MainActivity;

/** The launcher screen: goes on to MainActivity, handing on the extras it was started with. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goMain();
    }

    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}

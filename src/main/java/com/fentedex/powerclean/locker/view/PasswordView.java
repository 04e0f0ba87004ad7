package com.fentedex.powerclean.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A number pad for a 4- or 6-digit password, with dots for the digits typed. When the last digit
 * is typed the keys are disabled and the listener gets the password; buttonEnablea() turns the
 * keys back on.
 */
public class PasswordView extends LinearLayout {

    public interface OnPasswordListener {
        void onPasswordEntered(String password);
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232b"};

    private final StringBuilder password = new StringBuilder();
    private final List<Button> keys = new ArrayList<Button>();
    private TextView dots;
    private int passwordLength = 4;
    private OnPasswordListener listener;

    public PasswordView(Context context) {
        super(context);
        init(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        dots = new TextView(context);
        dots.setGravity(Gravity.CENTER);
        dots.setTextSize(28);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setVisibility(key.length() == 0 ? INVISIBLE : VISIBLE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            keys.add(button);
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showDots();
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    public void setPasswordLength(int length) {
        passwordLength = length;
        clearPassword();
    }

    public String getPassword() {
        return password.toString();
    }

    public void clearPassword() {
        password.setLength(0);
        showDots();
    }

    /** Turns the keys back on after a password was handed over. */
    public void buttonEnablea() {
        for (Button key : keys) {
            key.setEnabled(true);
        }
    }

    private void onKey(String key) {
        if (key.equals("\u232b")) {
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
            }
        } else if (password.length() < passwordLength) {
            password.append(key);
        }
        showDots();
        if (password.length() == passwordLength) {
            for (Button button : keys) {
                button.setEnabled(false);
            }
            if (listener != null) {
                listener.onPasswordEntered(getPassword());
            }
        }
    }

    private void showDots() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < passwordLength; i++) {
            sb.append(i < password.length() ? '\u25cf' : '\u25cb');
        }
        dots.setText(sb);
    }
}

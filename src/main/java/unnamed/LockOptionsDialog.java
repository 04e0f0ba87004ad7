package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/**
 * App lock options: change password or email, and the switches (relock after screen off, relock
 * only after some minutes, show the pattern path, retry limit, wrong-password alert). Every change
 * goes straight to the listener.
 */
public class LockOptionsDialog extends Dialog {

    public interface LockOptionsListener {
        void changepassword();

        void screenOffAddLock(boolean isScreenOffAddLock);

        void minutesAddLock(boolean isMinutesAddLock);

        void isShowPath(boolean isShowPath);

        void changeEmail();

        void passwordRetryLimit(boolean check);

        void passwordWrongAlert(boolean check);
    }

    private final boolean showPath;
    private final boolean delayLock;
    private final boolean relock;
    private final boolean retryLimit;
    private final boolean wrongAlert;
    private LockOptionsListener listener;
    private LinearLayout content;

    public LockOptionsDialog(Context context, boolean showPath, boolean delayLock, boolean relock,
                             boolean retryLimit, boolean wrongAlert) {
        super(context, R.style.ProcessCleanDialog);
        this.showPath = showPath;
        this.delayLock = delayLock;
        this.relock = relock;
        this.retryLimit = retryLimit;
        this.wrongAlert = wrongAlert;
    }

    public void setListener(LockOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.white);
        int pad = DisplayUtils.dpToPx(getContext(), 16);
        content.setPadding(pad, pad, pad, pad);
        setContentView(content);

        addAction(R.string.lock_dialog_change_pw_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.changepassword();
            }
        });
        addAction(R.string.lock_option_change_email, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.changeEmail();
            }
        });
        addSwitch(R.string.lock_option_relock_screen_off, relock, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                listener.screenOffAddLock(checked);
            }
        });
        addSwitch(R.string.lock_option_relock_minutes, delayLock, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                listener.minutesAddLock(checked);
            }
        });
        addSwitch(R.string.lock_option_show_path, showPath, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                listener.isShowPath(checked);
            }
        });
        addSwitch(R.string.lock_option_retry_limit, retryLimit, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                listener.passwordRetryLimit(checked);
            }
        });
        addSwitch(R.string.lock_option_wrong_alert, wrongAlert, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                listener.passwordWrongAlert(checked);
            }
        });
    }

    private void addAction(int textRes, View.OnClickListener onClick) {
        TextView item = new TextView(getContext());
        item.setText(textRes);
        item.setTextSize(16);
        item.setPadding(0, 24, 0, 24);
        item.setOnClickListener(onClick);
        content.addView(item);
    }

    private void addSwitch(int textRes, boolean checked, CompoundButton.OnCheckedChangeListener onChange) {
        CheckBox box = new CheckBox(getContext());
        box.setText(textRes);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(onChange);
        content.addView(box);
    }
}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.fentedex.powerclean.R;

/**
 * A floating tip over a system settings page: switch Power Clean on there. Type 2 is the
 * notification access page; types 1 (from the start) and 3 (from the app manager) are the usage
 * access page. It closes itself after the given number of seconds.
 */
public class FloatWindowDialog extends AlertDialog {

    private int seconds;

    public FloatWindowDialog(Context context, int type, int seconds) {
        super(context);
        this.seconds = seconds;
        setMessage(context.getString(type == 2 ? R.string.float_notice_tip : R.string.float_usage_tip));
    }

    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, seconds * 1000L);
    }
}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.fentedex.powerclean.R;

/**
 * A floating tip over the system's usage access page (type 1 from the start, 3 from the app
 * manager): switch Power Clean on there. It closes itself after the given number of seconds.
 */
public class FloatWindowDialog extends AlertDialog {

    private int seconds;

    public FloatWindowDialog(Context context, int type, int seconds) {
        super(context);
        this.seconds = seconds;
        setMessage(context.getString(R.string.float_usage_tip));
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

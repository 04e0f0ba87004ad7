/*
 * Shows text in a custom toast layout through one shared static Toast that is created on first use
 * and reused by every later call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.powerclean.R;

public class ToastUtils {
    private static Toast toast = null;

    private static Toast getToast(Context mContext) {
        if (toast == null) {
            toast = new Toast(mContext);
        }
        return toast;
    }

    public static void showToast(Context mContext, String desc) {
        showToast(mContext, desc, 0);
    }

    public static void showToast(Context mContext, String desc, int duration) {
        try {
            // The Toast keeps the context of the first call. Each call inflates a fresh view from
            // the given context and replaces the old view.
            toast = getToast(mContext);
            View toastRoot = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_toast, null);
            toast.setView(toastRoot);
            TextView tv = (TextView) toastRoot.findViewById(R.id.tv_toast);
            tv.setText(desc);
            // Only 0 and 1 set a duration; any other value keeps the one set earlier or the Toast
            // default. Any exception is swallowed, so a failure shows nothing.
            if (duration == 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            } else if (duration == 1) {
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
        }

    }


}

package unnamed;

import android.content.Context;

/**
 * Opens the quiet time window, given as "start-end" (e.g. "23:00-07:00"), in a TimeChooseDialog
 * and saves the chosen window to QuietPreferences.
 */
public class TimeDialog extends TimeChooseDialog {

    public TimeDialog(final Context context, String time) {
        super(context, context.getString(com.fentedex.powerclean.R.string.quiet_time_title),
                time.split("-")[0], time.split("-")[1]);
        setListener(new SelectListener() {
            @Override
            public void onSelect(String startTime, String endTime) {
                QuietTime.save(context, startTime, endTime);
            }
        });
    }
}

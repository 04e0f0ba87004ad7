/*
 * Lets the user pick a start and an end time with four number pickers, two for hours and two for
 * minutes, and returns both as text. The constructor parses the given times into hour and minute
 * fields. onCreate feeds those fields to the pickers as starting values, tints the pickers with
 * the theme color and wires the buttons. OK reads the pickers, not the fields, so the result
 * reflects where the user scrolled.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.NumberPickerView;

public class TimeChooseDialog extends Dialog implements View.OnClickListener{

    /**
     * Starting values only, set in the constructor; they do not follow the pickers as they move.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    private NumberPickerView startHourPicker;
    private NumberPickerView startMinutePicker;
    private NumberPickerView endHourPicker;
    private NumberPickerView endMinutePicker;

    private String title;
    private SelectListener listener;

    public TimeChooseDialog(Context context, String title, String startTime, String endTime) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.title = title;

        // Both time strings are read with the HH:mm pattern, which means a 00 to 23 hour and a
        // two-digit minute.
        startHour = DateTimeUtils.getHourFromString(startTime, "HH:mm");
        startMinute = DateTimeUtils.getMinuteFromString(startTime, "HH:mm");
        endHour = DateTimeUtils.getHourFromString(endTime, "HH:mm");
        endMinute = DateTimeUtils.getMinuteFromString(endTime, "HH:mm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_choose);

        setupPickers();
    }

    private void setupPickers() {
        ((TextView)findViewById(R.id.dialog_title)).setText(title);

        startHourPicker = (NumberPickerView) findViewById(R.id.start_time_hour);
        startMinutePicker = (NumberPickerView) findViewById(R.id.start_time_min);
        endHourPicker = (NumberPickerView) findViewById(R.id.end_time_hour);
        endMinutePicker = (NumberPickerView) findViewById(R.id.end_time_min);

        ///settings pickers ui
        startHourPicker.setData(0, 23, startHour);
        // Minute pickers run from 0 to 59 and hour pickers from 0 to 23, and each picker starts at
        // its parsed field.
        startMinutePicker.setData(0, 59, startMinute);
        endHourPicker.setData(0, 23, endHour);
        endMinutePicker.setData(0, 59, endMinute);

        // ThemeHelper.getThemColor is called once per picker for the divider and again for the
        // selected text.
        startHourPicker.setDividerColor(ThemeHelper.getThemColor());
        startMinutePicker.setDividerColor(ThemeHelper.getThemColor());
        endHourPicker.setDividerColor(ThemeHelper.getThemColor());
        endMinutePicker.setDividerColor(ThemeHelper.getThemColor());

        startHourPicker.setSelectedTextColor(ThemeHelper.getThemColor());
        startMinutePicker.setSelectedTextColor(ThemeHelper.getThemColor());
        endHourPicker.setSelectedTextColor(ThemeHelper.getThemColor());
        endMinutePicker.setSelectedTextColor(ThemeHelper.getThemColor());

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_button: {
                dismiss();
            }
            break;
            case R.id.ok_button: {
                if(listener != null) {
                    // Each time is the hour picker's text, a colon, then the minute picker's text;
                    // any zero padding comes from the picker content, not from this join.
                    listener.onSelect(startHourPicker.getContentByCurrValue()+":"+startMinutePicker.getContentByCurrValue(), endHourPicker.getContentByCurrValue()+":"+endMinutePicker.getContentByCurrValue());
                }
                // Dismiss follows the callback, so the dialog is still showing while the listener
                // runs.
                dismiss();
            }
            break;

        }
    }

    /**
     * With no listener, OK just closes the dialog.
     */
    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onSelect(String startTime, String endTime);
    }
}

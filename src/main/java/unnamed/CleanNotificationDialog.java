/*
 * Confirms deleting notifications and offers a "don't ask again" checkbox. The checkbox itself
 * ignores touches; tapping its row toggles both its checked state and its drawable together. OK
 * calls the listener's onDelete only when a listener is set, and if the box is checked it also
 * stores false under "dialog_is_ask_again" in the global settings. With no listener, OK leaves the
 * dialog open.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

public class CleanNotificationDialog extends Dialog implements View.OnClickListener {

    private DeleteListener listener;
    private CheckBox       askAgainCheckBox;

    public CleanNotificationDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_notification);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
        askAgainCheckBox = (CheckBox) findViewById(R.id.check);
        ((LinearLayout) findViewById(R.id.check_layout)).setOnClickListener(this);

        // Starts unchecked with a matching drawable; making the box unclickable means only the
        // row's handler changes it, so drawable and state stay in step.
        askAgainCheckBox.setButtonDrawable(R.drawable.unchecked);
        askAgainCheckBox.setChecked(false);
        askAgainCheckBox.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                this.dismiss();
                break;
            case R.id.check_layout:
                // The drawable is swapped by hand alongside setChecked, so both must be updated
                // together in every toggle.
                if (askAgainCheckBox.isChecked()) {
                    askAgainCheckBox.setButtonDrawable(R.drawable.unchecked);
                    askAgainCheckBox.setChecked(false);
                } else {
                    askAgainCheckBox.setButtonDrawable(R.drawable.checked);
                    askAgainCheckBox.setChecked(true);
                }
                break;
            case R.id.ok_button:
                // Without a listener nothing happens here and the dialog is not dismissed.
                if (null != listener) {
                    this.dismiss();
                    listener.onDelete();
                    if (askAgainCheckBox.isChecked()) {
                        // commit() writes the preference synchronously; this dialog only ever
                        // writes false.
                        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("dialog_is_ask_again", false).commit();
                    }
                }
                break;
        }
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onDelete();
    }
}

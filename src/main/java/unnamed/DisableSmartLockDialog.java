/*
 * Lets the user switch a lock-screen feature on or off, with wording chosen from the feature's
 * current status. onCreate reads SystemInfoUtils.getSmartLockStatusValue() once: when it is true
 * the buttons offer disable versus keep, and when it is false they offer cancel versus enable.
 * Whatever the labels say, ok_button calls onOk and cancel_button calls onDisable, and both then
 * dismiss. The back key does not close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.powerclean.view.CustomTextView;

public class DisableSmartLockDialog extends Dialog implements View.OnClickListener {

    private SmartLockListener listener;
    private Context           context;

    /**
     * What each callback means depends on the status read in onCreate; for example, with status
     * false, onDisable comes from the button labelled cancel.
     */
    public interface SmartLockListener {
        void onDisable();

        void onOk();
    }

    public DisableSmartLockDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_disable_smartlock);

        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);

        // If a cast or the status read throws, the texts not yet set keep the values from the
        // layout.
        try {
            ButtonFillet cancel_button = (ButtonFillet) findViewById(R.id.cancel_button);
            ButtonFillet ok_button = (ButtonFillet) findViewById(R.id.ok_button);
            CustomTextView content_text = (CustomTextView) findViewById(R.id.content_text);
            boolean canUpdate = SystemInfoUtils.getSmartLockStatusValue();
            if (canUpdate) {
                cancel_button.setText(context.getResources().getString(R.string.disable));
                content_text.setText(context.getResources().getString(R.string.disable_smartlock_dialog_des));
            } else {
                cancel_button.setText(context.getResources().getString(R.string.bt_dialog_cancel));
                content_text.setText(context.getResources().getString(R.string.smart_charge_no_ad));
            }

            // Checks the same flag again to label the ok button: keep-enabled when true, enable
            // when false.
            if (canUpdate) {
                ok_button.setText(context.getResources().getString(R.string.not_disable_smartlock));
            } else {
                ok_button.setText(context.getResources().getString(R.string.enable));
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                if (listener != null) {
                    listener.onOk();
                }
                dismiss();
                break;

            case R.id.cancel_button:
                if (listener != null) {
                    listener.onDisable();
                }
                dismiss();
                break;
        }
    }

    public void setListener(SmartLockListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty so the back key cannot dismiss the dialog and the user has to pick a button.
     */
    @Override
    public void onBackPressed() {
    }
}

/*
 * Shows a confirmation dialog whose description depends on a charge type code, plays a slide-in
 * animation on its root view, and reports an OK tap through an optional listener. The public
 * constructor fixes the theme and stores the type. onCreate reads that type to build the text.
 * Cancel only closes the dialog; OK closes it and then calls the listener, if one was set with
 * setListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fentedex.powerclean.R;

public class EnableChargeMonitorDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Optional; when null, OK just closes the dialog.
     */
    private OkListener listener;

    /**
     * Chooses the description in onCreate: 1 and 2 each have a text, and any other value leaves
     * the layout's own text in place.
     */
    private int chargeType;
    private Context context;

    private View rootView;

    /**
     * The transparent window background lets the layout's own shape show instead of the theme's
     * frame.
     */
    public EnableChargeMonitorDialog(Context context, int chargeType, boolean enter) {
        this(context, R.style.ToolbarBoostDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.context = context;
        this.chargeType = chargeType;
    }

    protected EnableChargeMonitorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge_monitor);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);

        TextView descriptionContent = (TextView) findViewById(R.id.description_text);

        rootView = findViewById(R.id.root);

        // Each branch joins three resource strings with newlines (a title, a guide line and a
        // shared notice), so a matching case always gives three lines.
        switch (chargeType) {
            // low charge
            case 1:
                descriptionContent.setText(context.getResources().getString(R.string.charge_dialog_low_title) + "\n" + context.getResources().getString(R.string.slow_charge_dialog_guide) + "\n" + context.getResources().getString(R.string.smartlock_dialog_ad_notice));
                break;
            // over charge
            case 2:
                descriptionContent.setText(context.getResources().getString(R.string.charge_dialog_over_title) + "\n" + context.getResources().getString(R.string.over_charge_dialog_guide) + "\n" + context.getResources().getString(R.string.smartlock_dialog_ad_notice));
                break;
        }

        // Runs after rootView has been looked up, because the animation is started on that view.
        startEnterAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.ok_button:
                // The dialog closes before onOk runs. Any exception from either call is logged
                // here.
                try {
                    dismiss();
                    if (listener != null) {
                        listener.onOk();
                    }
                } catch (Exception e) {
                    Log.e("EnableChargeMonitorDialog", "OK action failed", e);
                }
                break;
        }
    }

    /**
     * Loads the animation resource from the stored context on every call; nothing is cached
     * between shows.
     */
    private void startEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tran_dow_to_up);
        rootView.startAnimation(animation);
    }

    public void setListener(OkListener okListener) {
        listener = okListener;
    }

    public interface OkListener {
        void onOk();
    }
}

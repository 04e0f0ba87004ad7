/*
 * Shows a speech-bubble guide that points at the battery saver, with tip text taken from tipResId
 * and rendered as HTML. Tapping the outer layout behaves like back: it notifies the listener's
 * onBackPressed and closes. A tap on any other registered view opens PowerBoostActivity, calls the
 * listener's onClick and closes. When trackNewGuide is on, both showing the guide and tapping it
 * are logged to analytics.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.view.BubbleRelativeLayout;
import com.fentedex.util.fontIcon.FontIconDrawable;

public class BatterySaverGuideDialog extends Dialog implements View.OnClickListener {

    private int tipResId;
    private Context       context;
    private BatterySaverListener listener;
    private boolean trackNewGuide = false;

    public BatterySaverGuideDialog(Context context, int tipResId, boolean trackNewGuide) {
        super(context, R.style.Transparent);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        this.tipResId = tipResId;
        this.trackNewGuide = trackNewGuide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_battery_saver_guide);

        initViews();
    }


    /**
     * The font icon is tinted white, and the bubble's arrow sits on the bottom edge at 78dp,
     * converted to pixels for the current screen density.
     */
    private void initViews() {
        FontIconDrawable drawable = FontIconDrawable.inflate(context, R.xml.font_icon08);
        drawable.setTextColor(context.getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.img_battery_saver)).setImageDrawable(drawable);

        findViewById(R.id.btn_battery_saver).setOnClickListener(this);
        findViewById(R.id.guide_hand).setOnClickListener(this);
        findViewById(R.id.battery_saver_layout).setOnClickListener(this);
        TextView txt_tip = (TextView) findViewById(R.id.guide_txt_tip);
        txt_tip.setText(Html.fromHtml(context.getResources().getString(tipResId)));

        BubbleRelativeLayout brlBackground = (BubbleRelativeLayout) findViewById(R.id.brlBackground);
        brlBackground.setBubbleParams(BubbleRelativeLayout.ArrowSide.BOTTOM, DisplayUtils.dpToPx(context, 78));
        brlBackground.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The outer layout goes through onBackPressed so that it notifies the listener exactly as
        // a hardware back press would.
        if(view.getId() == R.id.battery_saver_layout) {
            onBackPressed();
        } else {
            // Click analytics are sent only when the guide was created with trackNewGuide.
            if(trackNewGuide) AnalyticsLogger.mainPageNewGuide("首页新手引导点击", "Battery Saver");
            PowerBoostActivity.start(context, null);
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        }
    }

    /**
     * Replaces the default back handling so the listener, if any, is told before the dialog
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onBackPressed();
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show(), once for each time the dialog is shown.
        if(trackNewGuide) AnalyticsLogger.mainPageNewGuide("首页新手引导展示", "Battery Saver");
    }

    public void setListener(BatterySaverListener listener) {
        this.listener = listener;
    }

    public interface BatterySaverListener {
        void onClick();
        void onBackPressed();
    }

}

/*
 * Shows a first-use guide bubble pointing at the junk clean button, with an HTML-formatted tip.
 * Tapping the surrounding layout behaves like back: it calls the listener's onBackPressed and then
 * dismisses. Tapping the hand, the button view or the bubble logs a click event, opens
 * JunkClearActivity, calls the listener's onClick and dismisses. show logs a display event after
 * the dialog appears.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.view.BubbleRelativeLayout;

public class JunkCleanGuideDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnGuideListener listener;
    public JunkCleanGuideDialog(Context context) {
        super(context, R.style.Transparent);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_junk_clean_guide);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.guide_hand).setOnClickListener(this);
        findViewById(R.id.junk_clean_button_view).setOnClickListener(this);
        findViewById(R.id.junk_clean_guide_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.guide_txt_tip)).setText(Html.fromHtml(context.getResources().getString(R.string.guid_junck_clean)));
        BubbleRelativeLayout brlBackground = (BubbleRelativeLayout) findViewById(R.id.brlBackground);
        // The bubble's arrow sits on its bottom edge, offset by 88 dp converted to pixels for the
        // screen density.
        brlBackground.setBubbleParams(BubbleRelativeLayout.ArrowSide.BOTTOM, DisplayUtils.dpToPx(context, 88));
        brlBackground.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the outer layout counts as a dismiss tap. Every other view registered in initViews
        // leads into the clean screen.
        if (v.getId() == R.id.junk_clean_guide_layout) {
            onBackPressed();
        } else {
            AnalyticsLogger.mainPageNewGuide("首页新手引导点击", "Junk Clean");
            Intent intent = new Intent(getContext(), JunkClearActivity.class);
            // The activity starts before the listener is notified and before the dialog is
            // dismissed.
            context.startActivity(intent);
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onBackPressed();
        }
        // The system back key and a tap on the outer layout both run this method, so the listener
        // receives onBackPressed in either case.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        AnalyticsLogger.mainPageNewGuide("首页新手引导展示", "Junk Clean");
    }

    public void setListener(OnGuideListener listener) {
        this.listener = listener;
    }
    public interface OnGuideListener {
        void onClick();
        void onBackPressed();
    }
}

/*
 * Shows a full-width dialog on a transparent background with a title, a message and two buttons,
 * and counts each creation in the stored RESTART_DIALOG_SHOW_TIMES value that the guide manager
 * compares against its limit. The exit button only logs and closes. The try button logs, runs the
 * cancel listener set by the owner, then closes. Back presses do not close it; they shake the root
 * view instead, so the two buttons are the ways out shown here.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class RestartGuideDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;


    RestartGuideDialog(Activity activity) {
        this(activity, R.style.ToolbarBoostDialog);
    }

    private RestartGuideDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
        this.activity = activity;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_restart_guide);

        // The count is raised in onCreate, which runs when the dialog is first shown, so a stored
        // 2 becomes 3 before the views are bound.
        int showTimes = PreferenceStore.getInstance().getInt("RESTART_DIALOG_SHOW_TIMES", 0);
        PreferenceStore.getInstance().putInt("RESTART_DIALOG_SHOW_TIMES", ++showTimes);
        setupWindow();
        bindViews();
    }

    private void bindViews() {
        ImageView iconFont;
        TextView boostTitle;
        TextView boostContent;
        ButtonFillet btnFinish;
        ButtonFillet btnBoost;

        iconFont = findViewById(R.id.iv_icon);
        boostTitle = findViewById(R.id.tv_title);
        boostContent = findViewById(R.id.tv_content);
        btnFinish = findViewById(R.id.btn_exit);
        btnBoost = findViewById(R.id.btn_try);

        boostTitle.setText(R.string.restart_title);
        boostContent.setText(R.string.restart_content);
        btnBoost.setOnClickListener(this);
        btnFinish.setOnClickListener(this);

    }

    private void setupWindow() {
        Window window = getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }


    private BoostDialog.DialogCancelListener listener;

    void setCancelListener(BoostDialog.DialogCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss the dialog, which fires any dismiss listener the owner attached.
        switch (v.getId()) {
            case R.id.btn_exit:
                AnalyticsLogger.sendMainRestartClick("\u9000\u51fa");
                this.dismiss();
                break;
            case R.id.btn_try:
                AnalyticsLogger.sendMainRestartClick("\u5f00\u542f");
                // The listener is optional; without one, the try button acts like exit except for
                // the logged label.
                if (listener != null) {
                    listener.onClickCancelBtnListener();
                }
                this.dismiss();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        View rootView = findViewById(R.id.root);
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shock_anim));
    }
}

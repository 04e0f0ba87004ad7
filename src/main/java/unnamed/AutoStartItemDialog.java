/*
 * Shows a confirmation dialog about an app's auto-start state, in one of four layouts that
 * onCreate picks from which listener and which item or app are set. The details layout sends the
 * app to DetailsListener on OK. The two setting layouts hand SettingAutoStartListener a list
 * holding the selected item, or whatever selectedList already holds. The last layout has no
 * listener: it shows a progress bar, hides both buttons and blocks back-press cancel. onCreate
 * reads the fields once, so listeners and items must be in place before the dialog is first shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.powerclean.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class AutoStartItemDialog extends Dialog implements View.OnClickListener {
    CustomTextView  headerText, contentText, descText;
    ButtonFillet    okButton;
    ImageView       iconView;
    private Context context;

    private DetailsListener                  detailsListener;
    /**
     * List passed to SettingAutoStartListener on OK; onCreate fills it with a single item only in
     * the selected-item layout, and otherwise leaves its current value, which starts as null.
     */
    private List<ContentItem<AppRecord>>      selectedList;
    /**
     * Supplies app icons looked up by package name for iconView.
     */
    private StorageHelper                     iconLoader;
    private ContentItem<AppRecord>            selectedItem;
    private AppRecord                         app;
    private SettingAutoStartListener         settingListener;
    private ProgressBar progressBar;

    /**
     * The transparent window background lets the layout's own shape show through; app may be null,
     * which rules out the details and progress layouts.
     */
    public AutoStartItemDialog(Context context, AppRecord app) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.iconLoader = new StorageHelper(context);
        this.app = app;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_autostart_item);

        headerText = (CustomTextView) findViewById(R.id.header_text);
        okButton = (ButtonFillet) findViewById(R.id.ok_button);
        descText = (CustomTextView) findViewById(R.id.desc_text);
        contentText = (CustomTextView) findViewById(R.id.content_text);
        progressBar = (ProgressBar) findViewById(R.id.pb_auto_loading_progress);
        iconView = (ImageView) findViewById(R.id.iv_autostart_app_icon);

        // Decides below whether a space goes between the action word and the confirmation message.
        String language = MemoryUtil.getCurrentLanguage(getContext());

        // Only the first matching branch runs, so when both listeners are set with an app, the
        // details layout wins over the setting layouts.
        if (detailsListener != null && app != null) {
            descText.setVisibility(View.VISIBLE);
            headerText.setText(app.getName());
            okButton.setText(getContext().getString(R.string.apk_detail));
            contentText.setText(getContext().getString(R.string.sys_cannot_disable_tips));
            contentText.setTextColor(getContext().getResources()
                    .getColor(R.color.danger_red_color));
            descText.setText(getContext().getString(R.string.default_undisable_desc));
            iconView.setImageDrawable(iconLoader.getAppIcon(app.pkgName));
        } else if (settingListener != null && selectedItem != null) {
            List<ContentItem<AppRecord>> tem = new ArrayList<ContentItem<AppRecord>>();
            iconView.setImageDrawable(iconLoader.getAppIcon(selectedItem
                    .getContent().pkgName));
            tem.add(selectedItem);
            selectedList = tem;

            okButton.setText(getContext().getString(R.string.ok_string));
            headerText.setText(selectedItem.getContent().getName());
            // A hidden item gets the disable wording; system-type hidden items get the red warning
            // instead of a confirmation sentence.
            if (selectedItem.getContent().hidden) {
                if (selectedItem.getContent().type == AppRecord.AppType.SYSTEM) {
                    contentText.setText(getContext().getString(R.string.disable_sys_autostart_dialog_message));
                    contentText.setTextColor(getContext().getResources()
                            .getColor(R.color.danger_red_color));
                } else {
                    // For these Chinese language values the two strings are joined with no space;
                    // for any other value, e.g. "en", the result is disable + " " + message.
                    if ("zh".equalsIgnoreCase(language) || "简体中文".equalsIgnoreCase(language)
                            || "zh_CN".equalsIgnoreCase(language) || "繁體中文".equalsIgnoreCase(language)) {
                        contentText.setText(getContext().getString(R.string.disable) + getContext().getString(R.string.auto_start_item_confirm_msg));
                    } else {
                        contentText.setText(getContext().getString(R.string.disable) + " " + getContext().getString(R.string.auto_start_item_confirm_msg));
                    }
                }
            } else {
                if ("zh".equalsIgnoreCase(language) || "简体中文".equalsIgnoreCase(language)
                        || "zh_CN".equalsIgnoreCase(language) || "繁體中文".equalsIgnoreCase(language)) {
                    contentText.setText(getContext().getString(R.string.enable) + getContext().getString(R.string.auto_start_item_confirm_msg));
                } else {
                    contentText.setText(getContext().getString(R.string.enable) + " " + getContext().getString(R.string.auto_start_item_confirm_msg));
                }
            }
        } else if (settingListener != null && selectedItem == null) {
            iconView.setVisibility(View.GONE);
            okButton.setText(getContext().getString(R.string.ok_string));
            contentText.setText(getContext().getString(R.string.auto_start_confirm_msg));
        } else if (settingListener == null && detailsListener == null && app != null) {
            iconView.setImageDrawable(iconLoader.getAppIcon(app.pkgName));

            contentText.setVisibility(View.GONE);
            findViewById(R.id.ll_auto_loading_progress).setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            // hidden picks the "disabling" text over "enabling"; either is followed by ", " and
            // the in-process message.
            if (app.hidden)
                descText.setText(getContext()
                        .getString(R.string.in_process_disabling)
                        +", "+getContext()
                        .getString(R.string.in_process_dialog));
            else
                descText.setText(getContext()
                        .getString(R.string.in_process_enabling)
                        +", "+getContext()
                        .getString(R.string.in_process_dialog));
            headerText.setText(app.getName());
            okButton.setText(getContext().getString(R.string.ok_string));
            okButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);

            findViewById(R.id.cancel_button).setVisibility(View.GONE);
            findViewById(R.id.ok_button).setVisibility(View.GONE);
            setCancelable(false);
        }

        // Click handlers are attached in every layout; in the progress layout both buttons are
        // gone, so they never fire there.
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                this.dismiss();
                break;
            case R.id.ok_button:
                // If both listeners are set, details is called before settings, and the dialog
                // closes after both.
                if (detailsListener != null) {
                    detailsListener.onDetails(app);
                }

                if (settingListener != null) {
                    settingListener.onSettingAutoStart(selectedList);
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Sets the listener that selects the details layout in onCreate, so it must be called before
     * show().
     */
    public void setUnDisableListener(DetailsListener listener) {
        this.detailsListener = listener;
    }

    public interface DetailsListener {
        void onDetails(AppRecord ainfo);
    }

    public interface SettingAutoStartListener {
        void onSettingAutoStart(List<ContentItem<AppRecord>> items);
    }
}

/*
 * Asks the user to confirm deleting a list of files and lets the deletion through only after a
 * confirm box is ticked. The box cannot be clicked directly. Taps on its surrounding layout toggle
 * it and switch the OK button between gray and red. OK hands the whole list to the listener and
 * closes only when the box is ticked and a listener is set; otherwise the tap does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

import java.util.List;

/**
 * 删除相片
 */

public class RecyclePicDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the confirm state; OK reads isChecked rather than keeping a separate flag.
     */
    private CheckBox checkBox;
    /**
     * Passed whole to the listener; its size also fills the warning text.
     */
    private List<FileItem> items;
    private DeletePicListener listener;
    ButtonFillet okButton;

    private Context context;

    public RecyclePicDialog(Context context,List<FileItem> items) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.items=items;
        this.context=context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_pic_dialog);
        okButton = (ButtonFillet) findViewById(R.id.ok_button);
        // Starts gray to show the unconfirmed state; red appears only after the box is ticked.
        okButton.setClickable(false);
        okButton.setBackgroundColor(context.getResources().getColor(R.color.gray));
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_recycle_warning_text)).setText(R.string.recycle_warning_tips);
        checkBox = (CheckBox) findViewById(R.id.check);
        ((LinearLayout) findViewById(R.id.check_layout)).setOnClickListener(this);
        checkBox.setButtonDrawable(R.drawable.unchecked);
        checkBox.setChecked(false);
        // With the box's own clicks off, check_layout is the only way to toggle it, so the
        // drawable, the checked state and the button color always change together.
        checkBox.setClickable(false);
        showDeleteTips();
    }

    private void showDeleteTips() {
        // A null or empty list leaves the layout's default tip text in place.
        if (items!= null && items.size() > 0) {
            TextView view = (TextView) findViewById(R.id.recycle_delete_tips);
            // The count fills a format placeholder and the result is parsed as HTML, so markup in
            // the resource string shows as styling.
            view.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.recycle_warning), items.size())));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                dismiss();
            }
            break;
            case R.id.ok_button: {
                if (listener != null) {
                    // Both the listener and the tick are required; without either, the dialog
                    // stays open and nothing happens.
                    if (checkBox.isChecked()) {
                        listener.onDeletePic(items);
                        dismiss();
                    }
                }
            }
            break;
            case R.id.check_layout:
                // The drawable is set by hand because the box uses its own images for each state.
                if (checkBox.isChecked()) {
                    checkBox.setButtonDrawable(R.drawable.unchecked);
                    checkBox.setChecked(false);
                    okButton.setBackgroundColor(context.getResources().getColor(R.color.gray));
                } else {
                    checkBox.setButtonDrawable(R.drawable.checked);
                    checkBox.setChecked(true);
                    okButton.setBackgroundColor(context.getResources().getColor(R.color.danger_red_color));

                }
                break;
        }
    }


    public void setListener(DeletePicListener listener) {
        this.listener = listener;
    }

    public interface DeletePicListener {
        void onDeletePic(List<FileItem> items);
    }
}

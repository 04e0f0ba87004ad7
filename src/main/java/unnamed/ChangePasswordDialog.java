package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/**
 * Picks the kind of the new password: one row per item (4-digit PIN, 6-digit PIN, pattern) with
 * the current kind checked, and an optional summary under each row. Picking a row hands its
 * position to the listener and closes the dialog.
 */
public class ChangePasswordDialog extends Dialog {

    public interface ChangePasswordListener {
        void changePW(int itemPosition);
    }

    private final String[] items;
    private final String[] summaries;
    private final int checkedItem;
    private final String title;
    private ChangePasswordListener listener;

    public ChangePasswordDialog(Context context, String[] items, String[] summaries, int checkedItem, String title) {
        super(context, R.style.ProcessCleanDialog);
        this.items = items;
        this.summaries = summaries;
        this.checkedItem = checkedItem;
        this.title = title;
    }

    public void setListener(ChangePasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.white);
        int pad = DisplayUtils.dpToPx(getContext(), 16);
        content.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        content.addView(titleView);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            RadioButton row = new RadioButton(getContext());
            row.setText(items[i]);
            row.setChecked(i == checkedItem);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.changePW(position);
                    }
                }
            });
            content.addView(row);
            if (summaries != null && summaries[i] != null) {
                TextView summary = new TextView(getContext());
                summary.setText(summaries[i]);
                content.addView(summary);
            }
        }
        setContentView(content);
    }
}

/*
 * Explains the recycle step before it runs and offers a don't-ask-again toggle. OK calls the
 * optional listener and closes; cancel just closes. The toggle works on its own: each tap flips
 * the flag, swaps the check image and writes the flag to shared preferences at once, whichever
 * button is pressed later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

public class RecycleTipsDialog extends Dialog implements View.OnClickListener {


    /**
     * Always starts false in a new dialog and is not read back from preferences, so the first tap
     * stores true.
     */
    private boolean notAskAgain = false;

    private Context context;
    private SureListener listener;

    public RecycleTipsDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recycle_tips);

        ((TextView) findViewById(R.id.header_text)).setText(context.getResources().getString(R.string.recycle_tips_title));
        TextView contentText = (TextView) findViewById(R.id.content_text);
        contentText.setText(R.string.recycle_tips);

        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.not_ask_layout).setOnClickListener(this);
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
                    // The listener runs before dismiss; if none was set, OK only closes the
                    // dialog.
                    listener.onSure();
                }
                dismiss();
            }
            break;
            case R.id.not_ask_layout: {
                notAskAgain = !notAskAgain;
                TextView checkBox = (TextView) findViewById(R.id.ask_check);
                if (notAskAgain) {
                    checkBox.setBackgroundResource(R.drawable.checked);
                } else {
                    checkBox.setBackgroundResource(R.drawable.unchecked);
                }
                // The named preferences file is opened in private mode, and commit writes
                // synchronously on the UI thread.
                SharedPreferences setting = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
                setting.edit().putBoolean("junkclean_not_ask_again", notAskAgain).commit();
            }
            break;
        }
    }

    public void setListener(SureListener listener) {
        this.listener = listener;
    }

    public interface SureListener {
        void onSure();
    }
}

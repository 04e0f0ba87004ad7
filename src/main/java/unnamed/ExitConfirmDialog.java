/*
 * Asks whether to leave the app or keep going while a clean is under way. It reuses the APK-clean
 * layout and renames its cancel button to exit and its OK button to continue. Each button calls
 * its listener method, if a listener is set, and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {

    Context         context;
    private ExitListener listener;

    public ExitConfirmDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared, so the content text and both button labels are overwritten right
        // after it is inflated.
        setContentView(R.layout.dialog_apk_clean);

        ((TextView) findViewById(R.id.content_text)).setText(R.string.clean_exit_tips);
        ((ButtonFillet) findViewById(R.id.cancel_button)).setText(getContext().getResources().getString(R.string.exit_application));
        ((ButtonFillet) findViewById(R.id.ok_button)).setText(getContext().getResources().getString(R.string.continue_));

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button now carries the exit label, so it reports onExit; the OK button
            // reports onContinue.
            case R.id.cancel_button:
                if (listener != null) {
                    listener.onExit();
                }
                this.dismiss();
                break;
            case R.id.ok_button:
                if (listener != null) {
                    listener.onContinue();
                }
                this.dismiss();
                break;
        }
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public interface ExitListener {
        void onExit();

        void onContinue();
    }

}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedex.powerclean.R;

public class RepeatPermissionDialog extends Dialog implements View.OnClickListener {
    private ClickListener listener;

    public RepeatPermissionDialog(Context context) {
        super(context);
        // Transparent window background, so only the content layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_repeat_permission);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener is optional and is called before dismiss, so the dialog closes whether
            // or not one is set.
            case R.id.btn_exit:
                if (listener != null) {
                    listener.clickCancel();
                }
                dismiss();
                break;

            case R.id.ok_button:
                if (listener != null) {
                    listener.clickOk();
                }
                dismiss();
                break;

        }
    }

    /**
     * Can be replaced at any time; null turns both callbacks off.
     */
    public void setListener(ClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the dialog is closed only through its buttons
    }

    public interface ClickListener {
        void clickCancel();

        void clickOk();
    }
}

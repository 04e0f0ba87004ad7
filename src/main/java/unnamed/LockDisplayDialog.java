/*
 * Shows a dialog over the lock screen whose single button stores a preference flag, resets the
 * wrong-password count, and finishes the lock service before closing. The context passed in must
 * be a LockService, because the click handler casts it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.service.LockService;

public class LockDisplayDialog extends Dialog {

    private Context context;

    public LockDisplayDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_display_lock);
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the flag is stored before the service finishes.
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("remind_lock_dialog", true).commit();
                LockService service = (LockService) context;
                LockService.setWrongPasswordCounter(0);
                service.finish(true);
                LockDisplayDialog.this.dismiss();
            }
        });

    }

    /**
     * Left empty so the back key cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }

}

package unnamed;

import android.app.Dialog;
import android.content.Context;

/** Base of the app's own dialogs, shown with a dialog theme. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}

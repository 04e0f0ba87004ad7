/*
 * Shows details for one app record: its name, a size line, and a button whose label depends on
 * whether the app is running. A tap on that button passes the record to a listener. Both labels
 * lead to the same onDisable call, so the caller decides what the tap means.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class PreinstallDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Read in onCreate for the texts and the button label, and handed back to the listener on OK.
     */
    private AppRecord appInfo;

    private Context context;
    private DisableListener listener;

    public PreinstallDetailDialog(Context context, AppRecord appInfo) {
        super(context, R.style.ProcessCleanDialog);
        this.appInfo = appInfo;
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preinstalll_detail);

        ((TextView)findViewById(R.id.header_text)).setText(appInfo.getName());
        TextView contentText= (TextView) findViewById(R.id.description_text);
        // A positive memory value selects the first tip with that size; zero or less falls back to
        // the second tip with the cache size. Both sizes go through Formatter.formatFileSize,
        // which turns a byte count into short text with a unit.
        if(appInfo.getMem()>0){
            contentText.setText(getContext().getString(R.string.preinstall_description_tip1, Formatter.formatFileSize(getContext(),appInfo.getMem())));
        }else{
            contentText.setText(getContext().getString(R.string.preinstall_description_tip2, Formatter.formatFileSize(getContext(),appInfo.cacheSize)));
        }
        findViewById(R.id.cancel_button).setOnClickListener(this);
        ButtonFillet okButton= (ButtonFillet) findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        // Running apps get the disable label and all others get the enable label; the click
        // handler does not check this state.
        if(appInfo.isRunning()) {
            okButton.setText(context.getResources().getString(R.string.disable));
        }else{
            okButton.setText(context.getResources().getString(R.string.enable));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_button:{
                dismiss();
            }break;
            case R.id.ok_button:{
                // The listener runs before dismiss, while the dialog is still showing; with no
                // listener the tap only closes it.
                if(listener!=null){
                    listener.onDisable(appInfo);
                }
                dismiss();
            }break;
        }
    }


    public void setListener(DisableListener listener) {
        this.listener = listener;
    }

    public interface DisableListener {
        void onDisable(AppRecord app);
    }
}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

/**
 * Asks before the checked apps are moved to the SD card.
 */
public class Move2SdDialog extends Dialog implements View.OnClickListener {

    private List<AppRecord> apps;
    private Move2SdListener listener;

    public interface Move2SdListener {
        void onApp2SD(List<AppRecord> infos);
    }

    public Move2SdDialog(Context context, List<AppRecord> apps) {
        super(context, R.style.ProcessCleanDialog);
        this.apps = apps;
    }

    public void setListener(Move2SdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_clean);
        ((TextView) findViewById(R.id.content_text)).setText(getContext().getString(R.string.move2sd_confirm, apps.size()));
        TextView cancel = (TextView) findViewById(R.id.cancel_button);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(this);
        TextView ok = (TextView) findViewById(R.id.ok_button);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_button && listener != null) {
            listener.onApp2SD(apps);
        }
        dismiss();
    }
}

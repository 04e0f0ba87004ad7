/*
 * Confirms a clean step by showing an HTML-formatted tip, relabelling OK with the clean text and
 * hiding the don't-ask row that the layout contains. OK calls the listener's clean method and then
 * closes; cancel just closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class SpaceSaveCheckDialog extends Dialog implements View.OnClickListener {


    Context context=null;
    /**
     * Must be set with setListener before OK is tapped, because onClick calls it directly.
     */
    CleanListener listener=null;
    public SpaceSaveCheckDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_space_save_check);

        TextView contentText = (TextView) findViewById(R.id.content_text);
        // Html.fromHtml parses the resource text, so its markup shows as styling.
        contentText.setText(Html.fromHtml(context.getString(R.string.space_save_check_tips)));

        ButtonFillet okButton= (ButtonFillet) findViewById(R.id.ok_button);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        okButton.setOnClickListener(this);
        okButton.setText(context.getString(R.string.clean));

        // GONE removes the row from the layout entirely, so it takes no space.
        findViewById(R.id.not_ask_layout).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                dismiss();
            }
            break;
            case R.id.ok_button: {
                listener.clean();
                dismiss();
            }
            break;

        }
    }

    public void setListener(CleanListener listener) {
        this.listener = listener;
    }

    public interface CleanListener {
        void clean();
    }
}

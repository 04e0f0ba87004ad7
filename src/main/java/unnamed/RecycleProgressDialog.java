/*
 * Shows a progress message for a recovery or photo-deletion job and updates it from
 * ProgressCounter events posted on the default EventBus. The type code picks the label, both when
 * the dialog is created and on each update. The dialog registers when built and again on start,
 * and unregisters on stop, so it receives events only while it is registered.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

public class RecycleProgressDialog extends Dialog {
    /**
     * 1 means recovering and 2 means deleting photos; other values keep the layout's text and
     * ignore events.
     */
    int type=0;
	public RecycleProgressDialog(Context context, int type) {
		super(context, R.style.ProcessCleanDialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.type=type;
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recycle);

        TextView messageText=(TextView) findViewById(R.id.message_text);
        switch(type){
            case 1:{
                messageText.setText(R.string.recovering);
            }break;
            case 2:{
                messageText.setText(R.string.deleting_photo);
            }break;
            default:
                break;
        }
	}

    @Override
    protected void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers to this method on the main thread because of its name, so views can be
     * changed directly. The text becomes the label, a space, then current/total; for example, the
     * recovering label followed by 3/10.
     */
    public void onEventMainThread(ProgressCounter event) {
        TextView messageText=(TextView) findViewById(R.id.message_text);
        switch(type){
            case 1:{
                messageText.setText(getContext().getString(R.string.recovering)+" "+event.getCurrent()+"/"+event.getTotal());
            }break;
            case 2:{
                messageText.setText(getContext().getString(R.string.deleting_photo)+" "+event.getCurrent()+"/"+event.getTotal());
            }break;
            default:
                break;
        }
    }

}

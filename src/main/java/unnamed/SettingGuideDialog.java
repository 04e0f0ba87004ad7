/*
 * Asks the user to open a system setting and records the answer as an analytics event. The buttons
 * set confirmed before closing, and the dismiss override logs that flag after every dismissal.
 * Each close is therefore logged, with N unless OK was pressed. Text given to setContent is
 * applied only in onCreate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.HashMap;
import java.util.Map;

public class SettingGuideDialog extends Dialog implements View.OnClickListener {
	private OpenSettingListener listener;
	/**
	 * Defaults to false, so a close that does not come from a button logs N.
	 */
	private boolean confirmed;
	private String content;

	protected SettingGuideDialog() {
		super(null);
	}

	public SettingGuideDialog(Context context) {
		super(context);
	}

	public void setOpenSettingListener(OpenSettingListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be called before the dialog is first shown; later calls do not update the view.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_seting_guid);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);

		if(content != null) {
			((TextView) findViewById(R.id.content_text)).setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_button: {
				confirmed = false;
				dismiss();
			}
			break;
			case R.id.ok_button: {
				confirmed = true;
				if (listener != null) {
					listener.opensystemsting();
				}
				dismiss();
			}
			break;
		}
	}

	@Override
	public void dismiss() {
		// Logs after the window closes, using whatever value the last button tap left in the flag.
		super.dismiss();
		logPromptEvent(confirmed);
	}
	
	private void logPromptEvent(boolean confirmed) {
		Map<String, String> dimensions = new HashMap<String, String>();
		Bundle params = new Bundle();
		// Both branches log the same event name with a single dimension set to Y or N.
		if(confirmed) {
			params.putString("Prompt dialog", "Y");
			dimensions.put("Prompt dialog", "Y");
			AnalyticsLogger.logEvent("PowerBoost授权提示对话框", dimensions);
		} else {
			params.putString("Prompt dialog", "N");
			dimensions.put("Prompt dialog", "N");
			AnalyticsLogger.logEvent("PowerBoost授权提示对话框", dimensions);
		}
	}

	public interface OpenSettingListener {
		void opensystemsting();
	}
}

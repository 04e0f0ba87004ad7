/*
 * Shows the local and newest virus database versions with Update and Later buttons. Update logs
 * "Update", stores latestVersion under "old_virus_code" in OtherSharedPrefs, calls onOKClick and
 * dismisses. Later logs "Later", calls onCancelClick and dismisses without storing anything. The
 * back key is ignored, so one of the two buttons must close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/**
 * Dialog offering a virus database update.
 */
public class VirusDbUpdateDialog extends Dialog {
	private Context context;
	private final String latestVersion;
	private final String currentVersion;
	private UpdateListener listener;

	/**
	 * Construction method.
	 * 
	 * @param context        activity context.
	 * @param currentVersion local database version.
	 * @param latestVersion  newest database version.
	 */
	public VirusDbUpdateDialog(Context context, String currentVersion, String latestVersion) {
		super(context, R.style.ProcessCleanDialog);
		// Transparent window background, so only the layout's own drawing shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.context = context;
		this.currentVersion = currentVersion;
		this.latestVersion = latestVersion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_virus_database);
		((TextView) findViewById(R.id.tv_current_version)).setText(context.getResources()
				.getString(R.string.current_version, currentVersion));
		((TextView) findViewById(R.id.tv_latest_version)).setText(context.getResources()
				.getString(R.string.latest_version, latestVersion));
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsLogger.virusDatabaseUpdateReminder("Later");
				if (listener != null)
					listener.onCancelClick();
				VirusDbUpdateDialog.this.dismiss();
			}
		});
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsLogger.virusDatabaseUpdateReminder("Update");
				// Saved before the listener runs, so onOKClick already sees the new stored
				// version.
				OtherSharedPrefs.put(context, "old_virus_code",
						latestVersion);
				if (listener != null)
					listener.onOKClick();
				VirusDbUpdateDialog.this.dismiss();
			}
		});
	}

	public static interface UpdateListener {
		public void onOKClick();

		public void onCancelClick();
	}

	/**
	 * Read when a button is clicked; without a listener both buttons still log and dismiss.
	 */
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the back key.
	 */
	@Override
	public void onBackPressed() {
	}

}

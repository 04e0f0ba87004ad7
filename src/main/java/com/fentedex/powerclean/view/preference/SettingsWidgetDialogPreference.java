/*
 * Preference that opens a dialog for creating a widget each time it is clicked. showDialog builds
 * a new Dialog from the layout, fills the title, a three-paragraph introduction and a single done
 * button, then shows it. The view fields are assigned only in createDialog, so fillDialogContent
 * must run after it. The create and cancel buttons each only dismiss the dialog.
 */
package com.fentedex.powerclean.view.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class SettingsWidgetDialogPreference extends Preference implements
		DialogInterface.OnDismissListener {
	Dialog dialog;
	ButtonFillet createButton, cancelButton;
	TextView titleText, introText;
	LinearLayout buttonLayout;
	LayoutInflater inflater;
	Context context;
	boolean refreshRequired = true;

	public SettingsWidgetDialogPreference(Context context) {
		super(context);
		this.context = context;
	}

	public SettingsWidgetDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onClick() {
		super.onClick();
		showDialog();
	}

	/**
	 * Each call inflates a new layout and replaces every view field, so no earlier dialog is
	 * reused.
	 */
	private void createDialog() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_create_widget, null);
		dialog = new Dialog(context, R.style.ProcessCleanDialog);
		dialog.setContentView(dialogView);
		// A transparent window background lets the inflated layout's own shape show instead of the
		// dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		cancelButton = (ButtonFillet) dialogView.findViewById(R.id.btnCancelCreateWidget);
		createButton = (ButtonFillet) dialogView.findViewById(R.id.btnCreateWidget);
		buttonLayout = (LinearLayout) dialogView.findViewById(R.id.btnLayout1);
		titleText = (TextView) dialogView.findViewById(R.id.txtShortCutTitle);
		introText = (TextView) dialogView.findViewById(R.id.txtBoostIntro);

		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private void showDialog() {
		// The dialog must be created first, because fillDialogContent dereferences the views it
		// looks up.
		createDialog();
		refreshRequired = true;
		fillDialogContent();
		dialog.show();
	}

	private void fillDialogContent() {
		titleText.setText(context.getResources().getString(R.string.create_widget_title));
		String p1 = context.getResources().getString(R.string.create_widget_introduction1);
		String p2 = context.getResources().getString(R.string.create_widget_introduction2);
		String p3 = context.getResources().getString(R.string.create_widget_introduction3);
		// Joins the three intro strings with newlines, so each string appears on a line of its
		// own.
		introText.setText(p1 + "\n" + p2 + "\n" + p3);

		createButton.setText(context.getResources().getString(R.string.create_widget_done));
		// With cancel hidden, the create button, relabelled as done, is the only way out through
		// the buttons.
		cancelButton.setVisibility(View.GONE);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.dismiss();
	}
}

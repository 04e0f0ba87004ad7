/*
 * A two-choice dialog that the back key cannot close, so only its two buttons dismiss it. Each
 * button calls the listener, if set, and then closes the dialog. Views are looked up in onCreate,
 * so setTitle works only after the dialog has been created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class RepeatDialog extends Dialog implements View.OnClickListener {
	private TextView headerText;
	private TextView contentText;
	private ImageView packageIcon;
	private ButtonFillet clearNowButton;
	private ButtonFillet okButton;


	private RepeatActionListener listener;

	public RepeatDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_repeat);
		headerText = (TextView) findViewById(R.id.header_text);
		contentText = (TextView) findViewById(R.id.content_text);
		packageIcon = (ImageView) findViewById(R.id.package_icon);

		clearNowButton = (ButtonFillet) findViewById(R.id.clear_now);
		okButton = (ButtonFillet) findViewById(R.id.ok_button);

		findViewById(R.id.clear_now).setOnClickListener(this);

		findViewById(R.id.ok_button).setOnClickListener(this);
	}

	/**
	 * Writes to headerText rather than the window title; headerText is null until onCreate, so
	 * calling this earlier throws a NullPointerException.
	 */
	@Override
	public void setTitle(CharSequence title) {
		headerText.setText(title);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The clear_now button maps to clickCancel.
			case R.id.clear_now: {
				if (listener != null) {
					listener.clickCancel();
				}
				dismiss();
			}
			break;
			case R.id.ok_button: {
				if (listener != null) {
					listener.clickOk();
				}
				dismiss();
			}
			break;
		}
	}

	public void setListener(RepeatActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Left empty so the back key neither cancels nor dismisses.
	 */
	@Override
	public void onBackPressed() {
	}

	public interface RepeatActionListener {
		public void clickOk();

		public void clickCancel();
	}
}

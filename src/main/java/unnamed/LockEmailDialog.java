/*
 * Collects an email address and its confirmation for a lock feature. Each EditText has a pair of
 * underline views, and focus changes swap which view of each pair is visible. OK validates without
 * closing: an empty or malformed first entry, or a mismatch, shows a red cross and a tip. Only a
 * valid, matching pair shows a green tick and calls OkBtn. Cancel calls CancelBtn, dismisses, and
 * then resets the fields through initEdit. Every dismiss hides the soft keyboard first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

public class LockEmailDialog extends Dialog implements View.OnClickListener {

    private EmailLockListener listener;
    private Context           context;

    /**
     * Assigned in onCreate; closeInput checks them for null, but onClick and initEdit assume
     * onCreate has already run.
     */
    private EditText          enterEmail, confirmEmail;
    private View              inputLine1, inputLine2, confirmLine1, confirmLine2;
    private ImageView         statusIcon;
    private TextView          tipsText;

    /**
     * OkBtn receives the confirmed address; CancelBtn fires before the dialog resets its fields.
     */
    public interface EmailLockListener {
        void OkBtn(String email);

        void CancelBtn();
    }

    public LockEmailDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Centres the dialog vertically and applies the lock dialog animation to show and hide.
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().setWindowAnimations(R.style.lock_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_email_setting);
        findViewById(R.id.email_ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        inputLine1 = findViewById(R.id.ed_input_line1);
        inputLine2 = findViewById(R.id.ed_input_line2);
        confirmLine1 = findViewById(R.id.ed_confirm_line1);
        confirmLine2 = findViewById(R.id.ed_confirm_line2);
        statusIcon = (ImageView) findViewById(R.id.iv_email_status);
        enterEmail = (EditText) findViewById(R.id.ed_enter_email);
        confirmEmail = (EditText) findViewById(R.id.ed_confirm_email);
        enterEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputLine1.setVisibility(View.GONE);
                inputLine2.setVisibility(View.VISIBLE);
                confirmLine1.setVisibility(View.VISIBLE);
                confirmLine2.setVisibility(View.GONE);
            }
        });

        confirmEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmLine1.setVisibility(View.GONE);
                confirmLine2.setVisibility(View.VISIBLE);
                inputLine1.setVisibility(View.VISIBLE);
                inputLine2.setVisibility(View.GONE);
            }
        });
        tipsText = (TextView) findViewById(R.id.email_tips);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_ok_btn:
                String email1 = enterEmail.getText().toString();
                String email2 = confirmEmail.getText().toString();
                // Checks run in order: emptiness, then format, then equality. For example, a first
                // entry that AppUtils.isEmail accepts but that differs from the confirmation by
                // one character reaches the last branch and shows tips3.
                if (TextUtils.isEmpty(email1) || !AppUtils.isEmail(email1)) {
                    statusIcon.setImageResource(R.drawable.cha);
                    statusIcon.setVisibility(View.VISIBLE);
                    tipsText.setTextColor(Color.RED);
                    tipsText.setText(R.string.lock_email_dialog_tips2);
                } else if (email1.equals(email2)) {
                    statusIcon.setImageResource(R.drawable.gou);
                    statusIcon.setVisibility(View.VISIBLE);
                    tipsText.setTextColor(context.getResources().getColor(R.color.safe_green_color));
                    tipsText.setText(R.string.lock_email_dialog_ok);
                    // The dialog stays open after success, so closing it is left to the listener
                    // or caller.
                    if (listener != null) {
                        listener.OkBtn(email2);
                    }

                } else {
                    statusIcon.setImageResource(R.drawable.cha);
                    statusIcon.setVisibility(View.VISIBLE);
                    tipsText.setTextColor(Color.RED);
                    tipsText.setText(R.string.lock_email_dialog_tips3);
                }
                break;

            case R.id.cancel_button:
                if (listener != null) {
                    listener.CancelBtn();
                }
                dismiss();
                // Reset runs after dismiss, so the next show starts with empty fields, the default
                // tip and the initial line state.
                initEdit();
                break;
        }
    }

    public void setListener(EmailLockListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the keyboard for both fields using their window tokens, and does nothing when onCreate
     * has not run and the fields are null.
     */
    public void closeInput() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (enterEmail != null && confirmEmail != null) {
            manager.hideSoftInputFromWindow(enterEmail.getWindowToken(), 0);
            manager.hideSoftInputFromWindow(confirmEmail.getWindowToken(), 0);
        }
    }

    /**
     * Restores the starting state: first field focused, both fields empty, status icon hidden,
     * default tip in the light text colour, and lines set as when the first field has focus.
     */
    public void initEdit() {
        enterEmail.requestFocus();
        enterEmail.setText("");
        confirmEmail.setText("");
        statusIcon.setVisibility(View.GONE);
        tipsText.setText(R.string.lock_email_dialog_tips1);
        tipsText.setTextColor(context.getResources().getColor(R.color.text_light_color));
        inputLine1.setVisibility(View.GONE);
        confirmLine1.setVisibility(View.VISIBLE);
        inputLine2.setVisibility(View.VISIBLE);
        confirmLine2.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        closeInput();
        super.dismiss();
    }

    /**
     * Exposes the first entry field so callers can read or focus it.
     */
    public EditText getEd_enter_email() {
        return enterEmail;
    }

}

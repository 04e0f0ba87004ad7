/*
 * Confirmation dialog that keeps its clean button inactive during a three-second countdown, then
 * lets it call the registered listener. onCreate starts a background thread that sleeps one second
 * per tick and posts the seconds left to countdownHandler, which rewrites the button text. The
 * click listener is attached to the clean button only when the handler receives zero, so clean
 * cannot fire earlier. The cancel button is wired at once. setListener has to be called before the
 * button can be pressed, because onClick invokes the listener directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class CleanConfirmDialog extends Dialog implements View.OnClickListener {
    Context context;
    CleanListener listener = null;
    private ButtonFillet cleanButton;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * button updates run there and not on the countdown thread.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        // msg.obj is a boxed Integer. The countdown thread sends 2, 1 and then 0,
                        // so the button reads clean(2), clean(1) and then plain clean.
                        int remainingSeconds = (int) msg.obj;
                        if (remainingSeconds == 0) {
                            cleanButton.setText(context.getString(R.string.clean));
                            cleanButton.setBackgroundColor(context.getResources().getColor(R.color.danger_red_color));
                            // This is the only place the clean button gets a listener, so taps
                            // during the countdown do nothing.
                            cleanButton.setOnClickListener(CleanConfirmDialog.this);
                        } else {
                            cleanButton.setText(context.getString(R.string.clean) + "(" + remainingSeconds + ")");
                        }
                    }
                    break;
            }
        }
    };

    public CleanConfirmDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_space_save_check);
        setCanceledOnTouchOutside(false);
        TextView contentText = (TextView) findViewById(R.id.content_text);
        contentText.setText(Html.fromHtml(context.getString(R.string.recycle_describe)));
        cleanButton = (ButtonFillet) findViewById(R.id.ok_button);
        // The button starts grey with a "(3)" suffix; the handler switches it to the danger colour
        // once the count reaches zero.
        cleanButton.setBackgroundColor(context.getResources().getColor(R.color.text_disable_color));
        findViewById(R.id.cancel_button).setOnClickListener(this);
        cleanButton.setText(context.getString(R.string.clean) + "(3)");
        // Counts down three seconds before the clean button becomes clickable
        new Thread() {
            int i = 3;

            @Override
            public void run() {
                super.run();
                while (i > 0) {
                    try {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 0;
                        // With i starting at 3, each pass posts i - 1 after a one-second sleep: 2,
                        // then 1, then 0.
                        message.obj = (i - 1);
                        countdownHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // An interrupted sleep posts no message for that tick, but i is still
                    // decremented, so the loop ends after three passes either way.
                    i--;
                }
            }
        }.start();
        // The shared layout's not-ask option is always hidden in this dialog.
        findViewById(R.id.not_ask_layout).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // The listener runs before dismiss, while the dialog is still showing.
                listener.clean();
                dismiss();
                break;
            case R.id.cancel_button:
                dismiss();
                break;
        }
    }

    public void setListener(CleanListener listener) {
        this.listener = listener;
    }

    public interface CleanListener {
        public void clean();
    }
}

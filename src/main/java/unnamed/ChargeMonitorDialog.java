/*
 * Asks the user to turn on a charge-related setting, with the description text chosen by mode, and
 * slides the card up when it is created. OK calls the listener, sets the static confirmed flag to
 * true and closes; cancel only closes. Because confirmed is static it is shared by every instance,
 * and each onCreate resets it to false, so a caller can read it after the dialog closes to learn
 * whether OK was pressed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fentedex.powerclean.R;

public class ChargeMonitorDialog extends BaseDialog {

    private View rootView;

    /**
     * 1 means low battery, 2 overcharge and 3 charging; any other value leaves the description as
     * the layout sets it.
     */
    private int mode;

    private Context context;

    private SettingButtonListener  listener;
    private boolean        showAdNotice;

    /**
     * listener must not be null, because the OK click calls it without a check.
     */
    public ChargeMonitorDialog(Context context, int mode, boolean showAdNotice, SettingButtonListener listener) {
        this(context, R.style.Transparent);
        this.context = context;
        this.mode = mode;
        this.listener = listener;
        this.showAdNotice = showAdNotice;
    }

    /**
     * Applies the theme and a transparent window background; the public constructor calls this
     * first and then stores the fields that onCreate reads later.
     */
    private ChargeMonitorDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge_monitor);

        rootView = findViewById(R.id.root);
        View icon = findViewById(R.id.icon);
        TextView headerText = (TextView) findViewById(R.id.header_text);
        // Taps outside the card do not close it; back still does, through the inherited handling.
        setCanceledOnTouchOutside(false);

        confirmed = false;

        // With the ad notice on, the icon and the app-name header are shown, and modes 1 and 2 get
        // an extra notice line; mode 3 never does.
        if(showAdNotice) {
            icon.setVisibility(View.VISIBLE);
            headerText.setText(context.getResources().getText(R.string.app_name));
        } else {
            icon.setVisibility(View.GONE);
            headerText.setText(context.getResources().getText(R.string.charge_monitor));
        }

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickSettingBtn();
                // Set after the listener call but before dismiss, so any dismiss handling already
                // sees true.
                confirmed = true;
                dismiss();

            }
        });

        TextView des = (TextView) findViewById(R.id.description_text);
        switch (mode) {
            case 1: // low battery
                // For example, mode 1 with the notice gives: low title, newline, auto content,
                // newline, ad notice.
                String content =
                        context.getResources().getString(R.string.charge_dialog_low_title)
                                + "\n"
                                + context.getResources().getString(R.string.charge_dialog_auto_content);
                if(showAdNotice) {
                    content = content + "\n" + context.getResources().getString(R.string.smartlock_dialog_ad_notice);
                }
                des.setText(content);
                break;
            case 2: // overcharge

                String content_over= context.getResources().getString(R.string.charge_dialog_over_title)+"\n"+context.getResources().getString(R.string.charge_dialog_over_content);
                if(showAdNotice) {
                    content_over = content_over + "\n" + context.getResources().getString(R.string.smartlock_dialog_ad_notice);
                }
                des.setText(content_over);

                break;
            case 3: // charging
               des.setText(context.getResources().getString(R.string.charge_dialog_auto_content));
                break;

            default:
                break;
        }

        startEntranceAnimation();
    }
    private void startEntranceAnimation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.tran_dow_to_up);
        rootView.startAnimation(anim);
    }

    /**
     * Static and shared by all instances; onCreate clears it and only the OK button sets it.
     */
    public static boolean confirmed;

    public interface SettingButtonListener {
         void OnClickSettingBtn();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

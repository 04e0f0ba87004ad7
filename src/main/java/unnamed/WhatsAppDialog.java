/*
 * Shows a floating card that slides up and recommends a cleanup. With an AppRecord it shows that
 * app's icon and a restart description, and tapping the card opens PowerBoostActivity for the
 * package. Without one it shows a general recommendation, and tapping the card logs analytics and
 * opens SpecialCleanActivity. Back presses are ignored, the close control closes the card at once,
 * and a tap on the backdrop closes it only after one second has passed since onStart.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.savespace.whatsapp.SpecialCleanActivity;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.util.fontIcon.FontIconDrawable;

public class WhatsAppDialog extends BaseDialog implements View.OnClickListener {

    private AppRecord app;
    private Context context;

     /**
      * Applies the theme and a transparent window background; the public constructor calls it and
      * then stores the context and app.
      */
     private WhatsAppDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public WhatsAppDialog(Context context, AppRecord whatsAppApp) {
        this(context, R.style.Transparent);
        this.context = context;
        this.app = whatsAppApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_whats_app);

        ImageView close = (ImageView) findViewById(R.id.close);
        TextView text = (TextView) findViewById(R.id.tv_content);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        ButtonFillet snackbar = (ButtonFillet) findViewById(R.id.btn_snackbar);
        View layout = findViewById(R.id.layout);


        if(app!=null) {
            // The app's position becomes the count shown in the description, formatted with the
            // app name and rendered from HTML.
            count = app.position;
            snackbar.setText(context.getResources().getString(R.string.stop_scan));
            Drawable drawable = DeviceUtils.getPackageIcon(context,app.pkgName);
            text.setText(Html.fromHtml(context.getString(R.string.txt_restart_app_desc,app.name,String.valueOf(count))));
            if(drawable!=null) {
                iv_icon.setImageDrawable(drawable);
            } else {
                // Falls back to a bundled icon when no icon is found for the package.
                iv_icon.setImageResource(R.drawable.lion_icon);
            }
        } else {
            text.setText(Html.fromHtml(context.getResources().getString(R.string.mainpage_whatsapp_recommend_text)));
        }


        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.tran_dow_to_up));

        close.setImageDrawable(FontIconDrawable.inflate(context, R.xml.font_icon71));

        layout.setOnClickListener(this);

        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
    }

    /**
     * Set in onStart and compared against by the backdrop click.
     */
    private long shownAt;
    private int count;

    @Override
    protected void onStart() {
        super.onStart();

        shownAt = System.currentTimeMillis();
    }

    /**
     * Left empty, so the back key never closes this dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
                long current = System.currentTimeMillis();
                // For example, a backdrop tap 800 ms after onStart is ignored, while one at 1200
                // ms closes the dialog.
                if (current - shownAt > 1000) {
                    dismiss();
                }
                break;
            case R.id.close_layout:
                dismiss();
                break;
            case R.id.layout:
                Intent mIntent;
                if(app!=null) {
                    // The boost activity is started for this package, with fromToolBar and
                    // fromWarning both set to 1.
                    mIntent = PowerBoostActivity.createStartIntent(context,true, true, app.pkgName);
                    mIntent.putExtra("fromToolBar", 1);
                    mIntent.putExtra("fromWarning", 1);
                } else {
                    AnalyticsLogger.WhatsAppFloatingLayer(context, 1);
                    mIntent= new Intent(context, SpecialCleanActivity.class);
                    // Only this branch adds FLAG_ACTIVITY_NEW_TASK, and it marks the launch as
                    // coming from "desktop".
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("from_start", "desktop");
                }
                context.startActivity(mIntent);
                dismiss();
                break;
            default:
                break;
        }
    }
}

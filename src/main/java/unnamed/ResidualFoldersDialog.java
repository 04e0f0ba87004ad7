/*
 * Shows read-only details for a leftover folder: the owning app's name and icon, the path, the
 * size and a fixed advice line. The five-argument constructor fills in the texts; the one-argument
 * form leaves them unset. The only action is OK, which closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.io.File;

public class ResidualFoldersDialog extends Dialog implements View.OnClickListener {

    private String appName,fileName;
    /**
     * The folder path placed into the path line.
     */
    private String value;
    /**
     * Size text that is already formatted and is shown exactly as given.
     */
    private String size;
    private Context context;

    public ResidualFoldersDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context=context;
    }


    public ResidualFoldersDialog(Context context, String appName, String fileName, String value, String size) {
        this(context);
        this.appName = appName;
        this.fileName=fileName;
        this.value=value;
        this.size=size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_residual_folders);

        ((TextView)findViewById(R.id.path_text)).setText(getContext().getString(R.string.Path,value));
        ((TextView)findViewById(R.id.size_text)).setText(getContext().getString(R.string.size_content,size));
        ((TextView)findViewById(R.id.advice_text)).setText(getContext().getString(R.string.advice)+getContext().getString(R.string.clean));
        ((TextView) findViewById(R.id.app_name)).setText(appName);
        ImageView appIcon = (ImageView) findViewById(R.id.package_icon);
        // The icon is read from the ICON_DIR folder under the app's files directory, named by
        // fileName, at 40dp converted to pixels; the platform's default app icon resource is
        // passed in as well.
        ImageLoader.getInstance().loadFileImage(context.getFilesDir()+ File.separator+ ApkPathConstants.ICON_DIR+fileName, DisplayUtils.dpToPx(context,40),android.R.drawable.sym_def_app_icon,appIcon);
        // The advice line set above is the advice and clean strings joined with no separator.
        findViewById(R.id.bt_ok).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                dismiss();
                break;
        }
    }
}

/*
 * Decides whether to guide the user to the device maker's auto-start settings and opens that page
 * on request. isNeedShowGuide first checks two stored counters against limits from
 * AutoCleanConfig. Then, for each of four recognised Build.MANUFACTURER values, it requires the
 * vendor provider's state for this package to read 1 (or the stored fallback flag to be true) and
 * the vendor's first settings activity to be launchable. showGuideDialog shows RestartGuideDialog;
 * its try button opens the page, clears OPEN_RESTART_PAGE and raises the click counter, and any
 * dismissal calls the end listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fentedex.powerclean.main.MainActivity;

public class RestartGuideManager {
    /**
     * Holds the index into the manufacturer's component array that openPermissionPage uses; the
     * only assignment shown sets it to 0.
     */
    private int componentIndex = 0;
    /**
     * Each array lists candidate activities for one manufacturer; checkComponentAccessible
     * inspects only element 0.
     */
    private static final ComponentName[] xiaomiComponents = new ComponentName[]{new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")};
    private static final ComponentName[] vivoComponents = new ComponentName[]{ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"),
            ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity")};
    private static final ComponentName[] huaweiComponents = new ComponentName[]{ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"),
            ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity")};
    private static final ComponentName[] oppoComponents = new ComponentName[]{ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity"),
            ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity")};
    private PermissionFlow.OnEndListener endListener;

    public RestartGuideManager() {
    }

    public void setOnEndListener(PermissionFlow.OnEndListener listener) {
        endListener = listener;
    }

    @SuppressLint("WrongConstant")
    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Read once per instance; both switches compare it case-sensitively with exact strings, so any
     * other value takes the default paths.
     */
    private String manufacturer = getManufacturer();

    public boolean isNeedShowGuide(Context context) {
        boolean result = false;
        // The guide stops once either counter reaches its configured limit: with a show limit of 3
        // and a stored show count of 3, the method returns false before querying any provider.
        int clickTimes = PreferenceStore.getInstance().getInt("RESTART_DIALOG_CLICK_TIMES", 0);
        if (clickTimes >= AutoCleanConfig.getInstance().getRestartDialogClickTimes())
            return false;

        int showTimes = PreferenceStore.getInstance().getInt("RESTART_DIALOG_SHOW_TIMES", 0);
        if (showTimes >= AutoCleanConfig.getInstance().getRestartDialogShowTimes())
            return false;

        // Unlisted manufacturers leave result false. The HUAWEI branch passes no uri, so its state
        // comes only from the stored OPEN_RESTART_PAGE flag.
        switch (manufacturer) {
            case "Xiaomi":
                result = queryPermissionState(context, "content://com.miui.powercenter.autotask/autotasks",
                        "name", "enabled") && checkComponentAccessible(context, xiaomiComponents);
                break;
            case "HUAWEI":
                result = queryPermissionState(context, null, null, null) && checkComponentAccessible(context, huaweiComponents);
                break;
            case "OPPO":
                result = queryPermissionState(context, "content://com.color.provider.SafeProvider/pp_auto_start",
                        "pkg_name", "allowed")
                        && checkComponentAccessible(context, oppoComponents);
                break;
            case "vivo":
                result = queryPermissionState(context, "content://com.vivo.permissionmanager.provider.permission/bg_start_up_apps",
                        "pkgname", "currentstate") && checkComponentAccessible(context, vivoComponents);
                break;

        }

        return result;
    }

    /**
     * Resolves only the first component, with MATCH_DEFAULT_ONLY, and succeeds when the activity
     * exists, is exported and requires no permission. Otherwise it logs a code of "1_" (not
     * resolved), "2_" (not exported) or "3_" (permission required), or an empty code for an empty
     * array, and returns false.
     */
    private boolean checkComponentAccessible(Context context, ComponentName[] components) {
        String dotTarget = "";
        if (components.length > 0) {
            ComponentName component = components[0];
            Intent intent = createComponentIntent(component);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo != null) {
                if (!resolveInfo.activityInfo.exported) {
                    dotTarget += "2_";
                } else if (resolveInfo.activityInfo.permission == null) {
                    componentIndex = 0;
                    return true;
                } else {
                    dotTarget += "3_";
                }
            } else {
                dotTarget += "1_";
            }
        }
        AnalyticsLogger.sendReStartFail(dotTarget);
        return false;
    }


    /**
     * 查询厂商权限状态
     * <br>
     * Falls back to the stored OPEN_RESTART_PAGE flag when there is no uri,
     * no matching row, or the query fails.
     *
     * @param uriString   查询uri
     * @param packageName 包名的键值
     * @param stateFlag   包状态的键值
     * @return 厂商是否有权限
     */
    private boolean queryPermissionState(Context context, String uriString, String packageName, String stateFlag) {
        if (null != uriString) {
            Uri uri = Uri.parse(uriString);

            String name = context.getPackageName();
            String selection = packageName + " = ?";
            String[] selectArgs = {name};

            Cursor cursor = null;
            try {
                // Selects rows whose packageName column equals this app's package and reads only
                // the first row's stateFlag column: 1 gives true, and any other value gives false.
                cursor = context.getContentResolver().query(uri, null, selection, selectArgs, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int stateIndex = cursor.getColumnIndex(stateFlag);
                        int state = cursor.getInt(stateIndex);
                        // Each path closes the cursor before returning; the catch closes it if the
                        // exception came after the cursor was opened.
                        cursor.close();
                        return (state == 1);
                    } else {
                        cursor.close();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // This flag defaults to true until the try action in showGuideDialog stores false, so
        // after one tap the fallback cases stop returning true.
        return PreferenceStore.getInstance().getBoolean("OPEN_RESTART_PAGE", true);
    }

    private Intent createComponentIntent(ComponentName name) {
        final Intent intent = new Intent();
        intent.setComponent(name);
        return intent;
    }

    /**
     * Picks the activity from the same manufacturer arrays at componentIndex; for vivo it also
     * passes this package name as the packagename extra.
     */
    private void openPermissionPage(Context context) {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName targetActivity = null;
            switch (manufacturer) {
                case "Xiaomi":
                    targetActivity = xiaomiComponents[componentIndex];
                    break;
                case "HUAWEI":
                    targetActivity = huaweiComponents[componentIndex];
                    break;
                case "vivo":
                    targetActivity = vivoComponents[componentIndex];
                    intent.putExtra("packagename", context.getPackageName());
                    break;
                case "OPPO":
                    targetActivity = oppoComponents[componentIndex];
                    break;
                // For other manufacturers, targetActivity stays null, so setComponent(null) leaves
                // the app-details action and the package uri to choose the activity.
                default:
                    //open the app details settings
                    AnalyticsLogger.sendReStartFail("4");
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
            }

            intent.setComponent(targetActivity);
            context.startActivity(intent);

        } catch (Exception ignore) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Both listeners are attached before show(), and the show is logged afterwards.
     */
    public void showGuideDialog(final MainActivity activity) {
        RestartGuideDialog restartGuideDialog = new RestartGuideDialog(activity);
        restartGuideDialog.setCancelListener(new BoostDialog.DialogCancelListener() {
            @Override
            public void onClickCancelBtnListener() {
                // The page is opened before the flag and the click counter are written; a stored
                // click count of 1 becomes 2, moving toward the configured click limit.
                openPermissionPage(activity);
                PreferenceStore.getInstance().putBoolean("OPEN_RESTART_PAGE", false);
                int clickTimes = PreferenceStore.getInstance().getInt("RESTART_DIALOG_CLICK_TIMES", 0);
                PreferenceStore.getInstance().putInt("RESTART_DIALOG_CLICK_TIMES", ++clickTimes);
            }
        });
        restartGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whichever button closed the dialog.
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        });
        restartGuideDialog.show();
        AnalyticsLogger.sendMainRestartShow();
    }
}

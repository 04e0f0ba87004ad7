/*
 * Guards a single setup of TTAdSdk and hands out its TTAdManager: init must be called before get,
 * which throws a RuntimeException until setup has happened.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentedex.powerclean.R;

public class AdSdkManager {
    /**
     * Set after TTAdSdk.init returns; it gates get() and makes later init calls do nothing.
     */
    private static boolean initialized = false;

    public static TTAdManager get() {
        if (!initialized) {
            throw new RuntimeException(
                "TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context){
        initSdk(context);
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // The app name is read from the app's string resource, so the context must be able to
        // resolve R.string.app_name.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }


}

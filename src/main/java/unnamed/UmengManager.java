/*
 * Sets up the Umeng analytics SDK with an app key, a channel from AnalyticsConfig.getCh(), the
 * phone device type and a message secret, switches page tracking to automatic collection, and
 * separately registers the Umeng push agent with a callback that logs the device token or the
 * failure.
 */
package unnamed;

import com.fentedex.powerclean.ApplicationEx;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UmengManager {

    public static void init(ApplicationEx applicationEx) {
        UMConfigure.init(applicationEx, "YOUR_UMENG_APPKEY", AnalyticsConfig.getCh(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    public static void initPush(ApplicationEx applicationEx) {
        PushAgent push = PushAgent.getInstance(applicationEx);
        // Push notifications are shown even while the app is in the foreground.
        push.setEnableForground(applicationEx, true);
        push.setResourcePackageName(applicationEx.getPackageName());
        push.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppLog.i("Umeng", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLog.e("Umeng", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }
}

/*
 * Holds three independent helpers. postClickNotify copies the stored show time and description for
 * a notification type into a ScanResultItem and clears that type's extra key. pkgVersion reads
 * this app's versionCode. getFenteDexPkgName posts a signed JSON device description to a server,
 * decrypts the returned package list and caches it in BigSharedPrefs. It then adds the packages to
 * ApplicationEx.ownAppPkgs on the main thread, using ApkPathConstants.getFentedexList() whenever
 * no usable list arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.fentedex.powerclean.ApplicationEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgListHelper {

    /**
     * Static synchronized, so only one call across the class runs at a time. The type selects a
     * key prefix: type 2 reads "notify_cpu_showtime_toserver" into item.size and
     * "notify_cpu_desc_toserver" into item.title, then clears "notify_cpu_extra_toserver". Type 13
     * clears no key, types 9 and 12 read the same network keys, and an unlisted type gives size 0
     * and an empty title.
     */
    public static synchronized void postClickNotify(Activity activityInstance, int type) {
        try {
            // Requires the Activity's application to be an ApplicationEx. A ClassCastException,
            // like every other exception here, is swallowed.
            ApplicationEx ctx = (ApplicationEx) activityInstance.getApplication();
            SharedPreferences g = ctx.getGlobalSettingPreference();
            SharedPreferences.Editor editor = g.edit();
            ScanResultItem item = new ScanResultItem();
            item.desc = "notification_click";
            if (type == 2) {
                item.size = g.getLong("notify_cpu_showtime_toserver", 0L);
                item.title = g.getString("notify_cpu_desc_toserver", "");
                editor.putString("notify_cpu_extra_toserver", "");
                editor.commit();
            } else if (type == 5) {
                item.size = g.getLong("notify_temp_showtime_toserver", 0L);
                item.title = g.getString("notify_temp_desc_toserver", "");
                editor.putString("notify_temp_extra_toserver", "");
                editor.commit();
            } else if (type == 3) {
                item.size = g.getLong("notify_app_showtime_toserver", 0L);
                item.title = g.getString("notify_app_desc_toserver", "");
                editor.putString("notify_app_extra_toserver", "");
                editor.commit();
            } else if (type == 7) {
                item.size = g.getLong("notify_auto_showtime_toserver", 0L);
                item.title = g.getString("notify_auto_desc_toserver", "");
                editor.putString("notify_auto_extra_toserver", "");
                editor.commit();
            } else if (type == 1) {
                item.size = g.getLong("notify_mem_showtime_toserver", 0L);
                item.title = g.getString("notify_mem_desc_toserver", "");
                editor.putString("notify_mem_extra_toserver", "");
                editor.commit();
            } else if (type == 8) {
                item.size = g.getLong("notify_antivirus_showtime_toserver", 0L);
                item.title = g.getString("notify_antivirus_desc_toserver", "");
                editor.putString("notify_antivirus_extra_toserver", "");
                editor.commit();
            } else if (type == 4) {
                item.size = g.getLong("notify_junkfeq_showtime_toserver", 0L);
                item.title = g.getString("notify_junkfeq_desc_toserver", "");
                editor.putString("notify_junkfeq_extra_toserver", "");
                editor.commit();
            } else if (type == 6) {
                item.size = g.getLong("notify_junksize_showtime_toserver", 0L);
                item.title = g.getString("notify_junksize_desc_toserver", "");
                editor.putString("notify_junksize_extra_toserver", "");
                editor.commit();
            } else if (type == 9) {
                item.size = g.getLong("notify_network_showtime_toserver", 0L);
                item.title = g.getString("notify_network_desc_toserver", "");
                editor.putString("notify_network_extra_toserver", "");
            } else if (type == 8) {
                item.size = g.getLong("notify_addgame_showtime_toserver", 0L);
                item.title = g.getString("notify_addgame_desc_toserver", "");
                editor.putString("notify_addgame_extra_toserver", "");
            } else if  (type == 10) {
                item.size = g.getLong("notify_openlock_showtime_toserver", 0L);
                item.title = g.getString("notify_openlock_desc_toserver", "");
                editor.putString("notify_openlock_extra_toserver", "");
            } else if  (type == 18) {
                item.size = g.getLong("notify_batteryalert_showtime_toserver", 0L);
                item.title = g.getString("notify_batteryalert_desc_toserver", "");
                editor.putString("notify_batteryalert_extra_toserver", "");
            } else if (type == 12) {
                item.size = g.getLong("notify_network_showtime_toserver", 0L);
                item.title = g.getString("notify_network_desc_toserver", "");
                editor.putString("notify_network_extra_toserver", "");
            } else if (type == 13) {
                item.size = g.getLong("notify_applock_access_showtime_toserver", 0L);
                item.title = g.getString("notify_applock_access_desc_toserver", "");
            } else {
                item.size = 0L;
                item.title = "";
            }
            // Writes the pending edit for the branches that did not commit inside their own block.
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int pkgVersion(Context ctx) {
        int version = 0;
        PackageInfo pi;
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Runs on BackgroundExecutor, so the network call never blocks the caller. Every failure in
     * the request or response falls back to ApkPathConstants.getFentedexList(), so g still
     * receives a list.
     */
    public static void getFenteDexPkgName() {
        BackgroundExecutor.run(new Runnable() {

            @Override
            public void run() {
                // If a put throws JSONException, the partly filled object is still signed and
                // sent.
                JSONObject obj = new JSONObject();
                final ApplicationEx app = ApplicationEx.getInstance();
                try {
                    TimeZone tz = Calendar.getInstance().getTimeZone();
                    app.getGlobalSettingPreference();
                    obj.put("app_type", "android");
                    obj.put("action", "get_package");
                    obj.put("tag", "auto_opt");
                    obj.put("cid", AnalyticsConfig.getClientID());
                    obj.put("aid", Settings.Secure.getString(app.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    obj.put("ver", pkgVersion(app));
                    obj.put("timezone", tz.getID());
                    obj.put("pkg_name", ApplicationEx.getInstance().getPackageName());
                    obj.put("os_ver", HardwareInfo.getOSVersion());
                    obj.put("model_code", HardwareInfo.getDeviceModel());
                    obj.put("ch", AnalyticsConfig.getCh());
                    obj.put("sub_ch", AnalyticsConfig.getSubCh());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpPost post = new HttpPost(ApplicationEx.serverUrl("https://parameter.cleaner.example/api.php"));
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                // The signature is the MD5 of the JSON text plus a fixed suffix, so sig covers
                // exactly the text sent in the data field.
                String sig = DisplayUtils.MD5Encode(obj.toString() + "YOUR_SIGNATURE_SALT");
                list.add(new BasicNameValuePair("data", obj.toString()));
                list.add(new BasicNameValuePair("sig", sig));
                HttpClient client = new DefaultHttpClient();
                try {
                    // Both fields go out as a UTF-8 form-encoded body.
                    post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
                    HttpResponse response = client.execute(post);
                    // Any status other than 200 takes the fallback list.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String res = EntityUtils.toString(response.getEntity());
                        final JSONObject object = new JSONObject(res);
                        // The response must have the shape {"status":{"code":n},"data":"..."}.
                        // Only code 0 counts as success; a missing field throws and takes the
                        // fallback.
                        int code = object.getJSONObject("status").getInt("code");
                        if (code == 0) {
                            final String data = object.getString("data");
                            // The decrypted JSON array text has its brackets and quotes removed.
                            // For example, ["a.b","c.d"] becomes a.b,c.d, which is split on commas
                            // below.
                            final String lionList = CryptoUtil.decrypt(data)
                                    .replace("[", "").replace("]", "").replace("\"", "");
                            // The cached list and its timestamp are written on the background
                            // thread before the main-thread update runs.
                            BigSharedPrefs.put(app, "fentedex_list", lionList);
                            BigSharedPrefs.put(app, "request_lion_list", System.currentTimeMillis());
                            // Posting to the main looper means ownAppPkgs is changed only on the
                            // main thread, in every branch of this method.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty decrypted list is treated like a failure and takes
                                    // the fallback list.
                                    if (!"".equals(lionList) && lionList != null) {
                                        String[] pkgs = lionList.split(",");
                                        ApplicationEx.ownAppPkgs.addAll(Arrays.asList(pkgs));
                                    } else {
                                        ApplicationEx.ownAppPkgs.addAll(ApkPathConstants.getFentedexList());
                                    }
                                }
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ApplicationEx.ownAppPkgs.addAll(ApkPathConstants.getFentedexList());
                                }
                            });
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationEx.ownAppPkgs.addAll(ApkPathConstants.getFentedexList());
                            }
                        });
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ApplicationEx.ownAppPkgs.addAll(ApkPathConstants.getFentedexList());
                        }
                    });
                } finally {
                    // Runs in every outcome, so the client's connections are released whether the
                    // request succeeded, failed or threw.
                    client.getConnectionManager().shutdown();
                }
            }
        });
    }
}

/*
 * Keeps a local database table of installed packages marked as games and fills it by asking a
 * server. A scan of installed non-system apps, or a single package, is sent as an encrypted,
 * signed request, and the package names the server returns are stored. EventBus drives the work: a
 * GamePackageQuery event starts a scan or a single lookup on a background thread, and
 * GamePackageEvent(0) and GamePackageEvent(1) mark the start and the end of a scan. Separately, a
 * JSON list of boosted games is kept in BigSharedPrefs under "boost_games".
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fentedex.powerclean.ApplicationEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class GamePackageManager {
    private Context context;
    private AQuery httpClient;
    private static GamePackageManager instance;

    private GamePackageManager(Context context) {
        this.context = context;
        this.httpClient = new AQuery(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns the existing instance if there is one; after unregister clears it, the next call
     * builds and registers a fresh one.
     */
    public static GamePackageManager initInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        instance = new GamePackageManager(context);
        return instance;
    }

    /**
     * Because isGameWithPrefix always returns false, the result comes only from the local database
     * lookup.
     */
    public static boolean isGame(Context context, String pkg) {
        return isGameWithPrefix(pkg) || isGameLocal(context, pkg);
    }

    /**
     * Clears the static instance as well as the subscription, so a later initInstance does not
     * hand back this unregistered object.
     */
    public void unregister() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static boolean isGameWithPrefix(String pkg) {
        return false;
    }

    /**
     * Returns true when at least one row in gamepackages matches pkg; any database error is
     * swallowed and reported as false. The cursor, the database and the helper are closed in the
     * finally block, even after a failure.
     */
    public static boolean isGameLocal(Context context, String pkg) {
        InfoDatabaseHelper helper = new InfoDatabaseHelper(context, "info");
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean r = false;
        try {
            db = helper.getReadableDatabase();

            String sql = "select * from gamepackages where package = ?";
            cursor = db.rawQuery(sql, new String[]{pkg});
            r = cursor.moveToFirst(); // return true if results exist
        } catch (Exception e) {
        } finally {
            //do clean jobs, close cursor, close db, etc
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            helper.close();
        }

        return r;
    }

    /**
     * Collects the installed packages that are neither already stored as games nor flagged
     * FLAG_SYSTEM, and sends them to the server. A package that getApplicationInfo can no longer
     * resolve throws and is skipped by the empty catch.
     */
    public void requestGamePackages() {
        List<String> pkgList = new ArrayList<String>();
        PackageManager pm = this.context.getPackageManager();
        for (String iPkg : ApplicationEx.getInstance().getInstallAppMap().keySet()) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(iPkg, 0);
                if (!isGameLocal(this.context, iPkg) && ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                    pkgList.add(iPkg);
                }
            } catch (Exception e) {
            }

        }

        // post first
        EventBus.getDefault().post(new GamePackageEvent(0));

        // request from server next
        queryGamesFromServer(pkgList);
    }

    public void getGamePackage(String pkg) {
        List<String> updateList = new ArrayList<String>();
        updateList.add(pkg);
        queryGamesFromServer(updateList);
    }

    /**
     * An empty list posts the end event (1) at once with no request, so listeners waiting for
     * completion are still told.
     */
    private void queryGamesFromServer(List<String> pkgList) {
        if (pkgList.isEmpty()) {
            EventBus.getDefault().post(new GamePackageEvent(1));
            return;
        }
        String pkg_list = "";
        // Joins the names with a leading comma that substring(1) then drops: ["a", "b"] becomes
        // ",a,b" and then "a,b".
        for (String p : pkgList) {
            pkg_list = pkg_list + "," + p;
        }
        pkg_list = pkg_list.substring(1, pkg_list.length());
        JSONObject json = new JSONObject();
        try {
            json.put("action", "is_game");
            json.put("pkg_list", pkg_list);
            json.put("aid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("client", AnalyticsConfig.getClientID());//clientid
            json.put("ver", DeviceUtils.pkgVersion());// client version
            json.put("ch", AnalyticsConfig.getCh());// channel id
            json.put("sub_ch", AnalyticsConfig.getSubCh());//channel inner id
            json.put("model", HardwareInfo.getDeviceModel());
            json.put("osver", HardwareInfo.getOSVersion());
            // The JSON is encrypted as a whole and sent as data, and sig is the MD5Encode of that
            // encrypted string.
            String crypt_data = CryptoUtil.encrypt(json.toString());
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", crypt_data);
            params.put("sig", DisplayUtils.MD5Encode(crypt_data));
            String url = ApplicationEx.serverUrl("https://gamebooster.example/view/portal/entry.php");
            this.httpClient.ajax(url, params, String.class, new AjaxCallback<String>() {

                @Override
                public void callback(String url, String object, AjaxStatus response) {
                    try {
                        String decrypt_data = object;
                        decrypt_data = CryptoUtil.decrypt(decrypt_data);
                        final JSONObject json = new JSONObject(decrypt_data);
                        // Needs HTTP 200 and a status code of 0. Because optInt returns 0 when
                        // code is missing, a status object without code also counts as success.
                        if (response.getCode() == 200 && json.getJSONObject("status").optInt("code") == 0) {
                            JSONArray arr = json.getJSONArray("data");
                            if (arr != null) {
                                List<String> gameList = new ArrayList<String>();
                                for (int i = 0; i < arr.length(); i++) {
                                    gameList.add(arr.getString(i));
                                }
                                saveGamePackages(gameList);
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Posted after every callback, whether it succeeded, was rejected or failed to
                    // decrypt or parse, so a request that reaches this callback always ends with
                    // the end event.
                    EventBus.getDefault().post(new GamePackageEvent(1));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one "insert or replace" per name with no explicit transaction, so each row is committed
     * on its own. An exception stops the loop, and rows written before it remain.
     */
    public void saveGamePackages(List<String> pkgList) {
        InfoDatabaseHelper helper = new InfoDatabaseHelper(this.context, "info");
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            Iterator<String> it = pkgList.iterator();
            while (it.hasNext()) {
                String sql = "insert or replace into gamepackages (package) values (?)";
                db.execSQL(sql, new Object[]{it.next()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Count 0 runs the full installed-app scan, and count 1 looks up the single package in text;
     * any other count is ignored.
     */
    public void onEventAsync(GamePackageQuery counted) {
        switch (counted.count) {
            case 0:
                requestGamePackages();
                break;
            case 1:
                getGamePackage(counted.text);
                break;

            default:
                break;
        }
    }

    /**
     * Scans the stored JSON array for an object whose "package" equals pkg, returning on the first
     * match. A missing value or a parse error gives false.
     */
    public boolean isBoostGame(String pkg) {
        String localPkg = (String) BigSharedPrefs.getByTransfer(ApplicationEx.getInstance().getApplicationContext(), "boost_games", "");
        if (!TextUtils.isEmpty(localPkg)) {
            try {
                JSONArray arr = new JSONArray(localPkg);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    if (object.getString("package").equals(pkg)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Appends a {"package", "time"} object without checking for an existing entry, so repeated
     * calls for one package add duplicates; isBoostGame still reports true for it. Example: stored
     * "[]" becomes [{"package":"p","time":<now in ms>}].
     */
    void addBoostGame(String pkg) {
        try {
            String localPkg = (String) BigSharedPrefs.getByTransfer(ApplicationEx.getInstance().getApplicationContext(), "boost_games", "");
            JSONArray arr = TextUtils.isEmpty(localPkg) ? new JSONArray() : new JSONArray(localPkg);
            JSONObject json = new JSONObject();
            json.put("package", pkg);
            json.put("time", System.currentTimeMillis());
            arr.put(json);

            //get json array for storage
            String storage = arr.toString();
            BigSharedPrefs.putToNew(ApplicationEx.getInstance().getApplicationContext(), "boost_games", storage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Wraps the private quiet_notifications_shared preferences. They hold the quiet-notification white
 * and black lists as comma-separated package strings, along with named boolean flags. Both list
 * getters return "%%%%" when nothing has been saved, which QuietNotificationManager treats as no
 * saved choice. The setters use commit, so each write finishes before the call returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class QuietPreferences {

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences("quiet_notifications_shared", Context.MODE_PRIVATE);
    }
    public static void setWhiteList(Context context,String whteList){
        SharedPreferences.Editor editor =getPreference(context).edit();
        editor.putString("quiet_notifications_white_list",whteList);
        editor.commit();
    }
    public static String getWhiteList(Context context){
        return  getPreference(context).getString("quiet_notifications_white_list","%%%%");
    }
    /**
     * Any error while reading the flag, such as a non-boolean value stored under that name, yields
     * false.
     */
    public static boolean getBooleanforName(Context context,String name){
        boolean on = false;
        try {
            on = getPreference(context).getBoolean(name, false);
        }catch (Exception e){}
        return on;
    }
    public static void setBlackList(Context context,String blackList){
        SharedPreferences.Editor editor =getPreference(context).edit();
        editor.putString("quiet_notifications_back_list",blackList);
        editor.commit();
    }
    public static String getBlackList(Context context){
        return  getPreference(context).getString("quiet_notifications_back_list","%%%%");
    }
}

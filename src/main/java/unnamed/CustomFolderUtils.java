/*
 * Persists user-chosen scan paths as a JSON array string under the "jsonCustomfolders" key of the
 * app's settings preferences and converts between that array and ScanOptions objects.
 * getAllCustomList reads and parses the array; the add, update and remove methods read or rebuild
 * it, write it back with a synchronous commit and then call setJunks(null) and setLastScanTime(0)
 * on ApplicationEx. JSON keys map onto ScanOptions fields as desc to packageName, path to title,
 * isDir to selected, isAllFiletypes to showApk, isCustomtypes to showSystem, isFilesonly to
 * showMedia, isFilesAndSubs to showTemp, isFilesAndSubsAll to showLog and typeslist to items.
 * Every method except getAllCustomList needs an Activity whose application is ApplicationEx.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFolderUtils {

    /**
     * Builds one ScanOptions per array element; the context must be an Activity, whose
     * ApplicationEx supplies the global preference, or a Service, which opens the named
     * preferences file directly.
     */
    public static ArrayList<ScanOptions> getAllCustomList(Context context) {
        ArrayList<ScanOptions> options = new ArrayList<>();
        SharedPreferences preference = null;
        if (context instanceof Activity) {
            preference = ((ApplicationEx)(((Activity) context).getApplication())).getGlobalSettingPreference();
        } else if (context instanceof Service) {
            preference = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
        }
        String jsonString = preference.getString("jsonCustomfolders", "[]");
        // An absent key reads as "[]" and returns an empty list without parsing.
        if (!jsonString.equals("[]")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                // Options are added as each element is parsed, so a failure part way returns the
                // entries before it: three stored entries with a bad third give a list of two.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ScanOptions scanOptions = new ScanOptions();

                    // Flag keys read with optBoolean default to false when absent, as in entries
                    // written by addUserCustomFile, which stores only desc, path and isDir.
                    scanOptions.packageName = jsonArray.getJSONObject(i).optString("desc");
                    scanOptions.title = jsonArray.getJSONObject(i).optString("path");
                    scanOptions.selected = jsonArray.getJSONObject(i)
                            .optBoolean("isDir");
                    scanOptions.showApk = jsonArray.getJSONObject(i).optBoolean("isAllFiletypes");
                    scanOptions.showSystem = jsonArray.getJSONObject(i).optBoolean("isCustomtypes");
                    scanOptions.showMedia = jsonArray.getJSONObject(i).optBoolean("isFilesonly");
                    scanOptions.showTemp = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubs");
                    scanOptions.showLog = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubsAll");
                    // The cast throws if typeslist holds something other than an array, and the
                    // catch below then ends parsing; empty strings in the list are dropped.
                    if (jsonArray.getJSONObject(i).opt("typeslist") != null) {
                        JSONArray array = (JSONArray) jsonArray.getJSONObject(i).get("typeslist");
                        ArrayList<String> types = new ArrayList<>();
                        for (int k = 0; k < array.length(); k++) {
                            if (!TextUtils.isEmpty(array.optString(k))) {
                                types.add(array.optString(k));
                            }
                        }
                        scanOptions.items = types;
                    }
                    options.add(scanOptions);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    /**
     * Finds every stored entry whose nonempty path equals jsonObject's path and overwrites its
     * five flag keys and typeslist from options, keeping desc and isDir. The array is written back
     * and the scan cache reset even when nothing matched. Returns true once the commit is done,
     * false if any step throws.
     */
    public static boolean updateUserCustom(Activity activity, JSONObject jsonObject, ScanOptions options) {
        SharedPreferences preference = ((ApplicationEx) (activity.getApplication())).getGlobalSettingPreference();

        boolean b = false;
        try {
            String path = jsonObject.optString("path");
            String jsonString = preference.getString("jsonCustomfolders", "[]");
            JSONArray jsonArray = new JSONArray(jsonString);

            if (jsonObject != null) {
                JSONArray array = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    String itemPath = jsonArray.getJSONObject(i).optString("path");
                    if (!TextUtils.isEmpty(itemPath) && itemPath.equals(path)) {
                        jsonArray.getJSONObject(i).put("isAllFiletypes", options.showApk);
                        jsonArray.getJSONObject(i).put("isCustomtypes", options.showSystem);
                        jsonArray.getJSONObject(i).put("isFilesonly", options.showMedia);
                        jsonArray.getJSONObject(i).put("isFilesAndSubs", options.showTemp);
                        jsonArray.getJSONObject(i).put("isFilesAndSubsAll", options.showLog);
                        // A type list is written only when showSystem is set and items is
                        // non-null; otherwise typeslist is put as null, which in Android's
                        // org.json removes the key.
                        if (options.showSystem) {
                            if (options.items != null) {
                                array = new JSONArray();
                                for (String item : options.items) {
                                    array.put(item);
                                }
                            }
                        }
                        if (array != null) {
                            jsonArray.getJSONObject(i).put("typeslist", array);
                        } else {
                            jsonArray.getJSONObject(i).put("typeslist", null);
                        }
                    }
                }
            }

            SharedPreferences.Editor editor = preference.edit();

            editor.putString("jsonCustomfolders", jsonArray.toString());
            editor.commit();
            ApplicationEx application = (ApplicationEx)activity.getApplication();
            // Clears the app's stored junk list and zeroes its last scan time after each
            // successful write, as the other writers do.
            application.setJunks(null);
            application.setLastScanTime(0);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * An empty path, or one that does not exist on disk, returns true without storing anything.
     * The stored path comes from options.title, not from the path argument, and no entry with the
     * same path is looked for, so a repeat call appends a duplicate.
     */
    public static boolean addUserCustomFolder(Activity activity, String path, ScanOptions options) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        File file = new File(path);
        if (!file.exists()) {
            return  true;
        }
        SharedPreferences preference = ((ApplicationEx) (activity.getApplication())).getGlobalSettingPreference();
        try {
            String jsonString = preference.getString("jsonCustomfolders", "[]");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("desc", options.packageName);
            jsonObject.put("path", options.title);
            jsonObject.put("isDir", options.selected);
            jsonObject.put("isAllFiletypes", options.showApk);
            jsonObject.put("isCustomtypes", options.showSystem);


            JSONArray typelist = null;
            if (options.showSystem) {
                if(options.items != null) {
                    typelist = new JSONArray();
                    for (String item : options.items) {
                        typelist.put(item);
                    }
                }
            }
            // typeslist is left out entirely unless showSystem is set and items is non-null.
            if(typelist != null) {
                jsonObject.put("typeslist", typelist);
            }
            jsonObject.put("isFilesonly", options.showMedia);
            jsonObject.put("isFilesAndSubs", options.showTemp);
            jsonObject.put("isFilesAndSubsAll", options.showLog);

            // Both branches give the stored array with the new entry appended at the end.
            JSONArray jsonArray = null;
            if (jsonString.equals("[]")) {
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);

            } else {
                jsonArray = new JSONArray(jsonString);
                jsonArray.put(jsonObject);
            }
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("jsonCustomfolders", jsonArray.toString());
            editor.commit();
            ApplicationEx application = (ApplicationEx)activity.getApplication();
            application.setJunks(null);
            application.setLastScanTime(0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any JSON or preference error returns false; this is the only failure result the
            // method gives.
            return false;
        }
        return true;
    }

    /**
     * Stores a single file as an entry with its file name as desc, its absolute path as path and
     * isDir false. Returns true for an empty or missing path without storing, and false only if
     * building or saving the entry throws.
     */
    public static boolean addUserCustomFile(Activity activity, String path) {
        boolean b = true;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                SharedPreferences preference = ((ApplicationEx) (activity.getApplication())).getGlobalSettingPreference();
                try {
                    String jsonString = preference.getString("jsonCustomfolders", "[]");

                    ScanOptions scanOptions = new ScanOptions();

                    scanOptions.packageName = file.getName();
                    scanOptions.title = file.getAbsolutePath();
                    scanOptions.selected = false;

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("desc", scanOptions.packageName);
                    jsonObject.put("path", scanOptions.title);
                    jsonObject.put("isDir", scanOptions.selected);


                    JSONArray jsonArray = null;
                    if (jsonString.equals("[]")) {
                        jsonArray = new JSONArray();
                        jsonArray.put(jsonObject);

                    } else {
                        jsonArray = new JSONArray(jsonString);
                        jsonArray.put(jsonObject);
                    }
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("jsonCustomfolders", jsonArray.toString());
                    editor.commit();

                    ApplicationEx application = (ApplicationEx)activity.getApplication();
                    application.setJunks(null);
                    application.setLastScanTime(0);
                } catch (Exception e) {
                    b = false;
                }

            }
        }
        return b;
    }

    /**
     * Removes index i from the caller's list, which is changed in place, then replaces the whole
     * stored array with the remaining entries. An index outside the list throws from
     * ArrayList.remove before anything is written.
     */
    public static boolean removeUserCustom(Activity activity,
                                           ArrayList<ScanOptions> options, int i) {
        boolean b = true;
        SharedPreferences preference = ((ApplicationEx) (activity.getApplication())).getGlobalSettingPreference();

        options.remove(i);
        JSONArray jsonArray = new JSONArray();
        for(ScanOptions item : options) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("desc", item.packageName);
                jsonObject.put("path", item.title);
                jsonObject.put("isDir", item.selected);

                jsonObject.put("isAllFiletypes", item.showApk);
                jsonObject.put("isCustomtypes", item.showSystem);

                jsonObject.put("isFilesonly", item.showMedia);
                jsonObject.put("isFilesAndSubs", item.showTemp);
                jsonObject.put("isFilesAndSubsAll", item.showLog);

                // An empty items list is not stored, so it reads back as having no typeslist.
                if (item.items != null && item.items.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (String type : item.items) {
                        array.put(type);
                    }

                    jsonObject.put("typeslist", array);
                }
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                b = false;
            }

        }
        // The rewrite happens even when the list is now empty, storing "[]".
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("jsonCustomfolders", jsonArray.toString());
        editor.commit();
        ApplicationEx application = (ApplicationEx)activity.getApplication();
        application.setJunks(null);
        application.setLastScanTime(0);
        return b;
    }
}

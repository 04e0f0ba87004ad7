/*
 * Reads the highTempNotification text from the application's global setting preferences, or an
 * empty string.
 */
package unnamed;

import com.fentedex.powerclean.ApplicationEx;

public class HighTempConfig {

    public static String getParamHighTempNotification(ApplicationEx app) {
        return app.getGlobalSettingPreference().getString("highTempNotification", "");
    }
}

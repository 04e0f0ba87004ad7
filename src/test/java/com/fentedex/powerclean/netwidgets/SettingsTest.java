package com.fentedex.powerclean.netwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.SettingsActivity;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.view.preference.LionShoutPreferenceCategory;
import com.fentedex.powerclean.view.preference.SettingsWidgetDialogPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void drawerOpensSettingsWhoseWidgetPreferenceShowsItsDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openDrawer();
        main.findViewById(R.id.drawer_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().visible().get();
        ListView list = settings.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getItemAtPosition(0) instanceof LionShoutPreferenceCategory);
        Preference widget = (Preference) list.getItemAtPosition(1);
        assertTrue(widget instanceof SettingsWidgetDialogPreference);

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.create_widget_title),
                ((TextView) dialog.findViewById(R.id.txtShortCutTitle)).getText().toString());
        dialog.dismiss();

        // A reminder switch writes the global setting that the warnings read.
        assertTrue(ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("task_reminder", true));
        ((CheckBoxPreference) settings.findPreference("task_reminder")).setChecked(false);
        assertFalse(ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("task_reminder", true));
    }
}

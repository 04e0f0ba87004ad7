package com.fentedex.powerclean.boost;

import static com.fentedex.powerclean.boost.BoostTestApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.PowerBoostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestApps.ShadowMemoryActivityManager.class)
public class PowerBoostActivityTest {

    @Before
    public void setUp() throws Exception {
        install("com.example.mail", "com.example.game", "com.example.notes", "com.example.clock");
        run("com.example.mail", "com.example.game", "com.example.notes", "com.example.clock");
        autostart("com.example.mail", "com.example.game", "com.example.notes");
        startService();
    }

    @After
    public void tearDown() {
        reset();
    }

    /** Opens the screen as the home page's power button does. */
    private PowerBoostActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PowerBoostActivity.start(home, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PowerBoostActivity.class, intent).setup().get();
    }

    @Test
    public void stopsTheTickedAutostartApps() throws InterruptedException {
        PowerBoostActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.power_list);
        assertEquals("3 apps start by themselves",
                ((TextView) activity.findViewById(R.id.power_summary)).getText().toString());

        int notes = 2;
        assertEquals("com.example.notes", list.getAdapter().getItem(notes));
        list.performItemClick(null, notes, notes);
        activity.findViewById(R.id.power_boost).performClick();

        waitFor(new Condition() {
            public boolean done() {
                return stopped("com.example.game");
            }
        });
        assertTrue(stopped("com.example.mail"));
        assertFalse(stopped("com.example.notes"));
        assertFalse(stopped("com.example.clock"));
        assertEquals("Stopped 2 apps", ((TextView) activity.findViewById(R.id.power_result)).getText().toString());
        assertTrue(ApplicationEx.getInstance().getGlobalSettingPreference().getLong("lastpowerboosttime", 0) > 0);
    }

    @Test
    public void whitelistedAppIsNeverListed() {
        WhiteListManager.getInstance(BoostTestApps.context()).IgnoreUserPkgAdd("com.example.game");
        assertEquals(2, PowerBoostActivity.willAutostartAppInfosOfCheck(BoostTestApps.context(), 0).size());
        assertEquals(2, ((ListView) open().findViewById(R.id.power_list)).getCount());
    }

    @Test
    public void singleStartListsOnlyThatApp() {
        Intent intent = PowerBoostActivity.createStartIntent(BoostTestApps.context(), true, true, "com.example.notes");
        PowerBoostActivity activity = Robolectric.buildActivity(PowerBoostActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.power_list);
        assertEquals(1, list.getCount());
        assertEquals("com.example.notes", list.getAdapter().getItem(0));
    }
}

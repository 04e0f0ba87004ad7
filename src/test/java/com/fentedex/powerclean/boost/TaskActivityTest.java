package com.fentedex.powerclean.boost;

import static com.fentedex.powerclean.boost.BoostTestApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.TaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.ParameterServer;
import unnamed.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestApps.ShadowMemoryActivityManager.class)
public class TaskActivityTest {

    private ParameterServer server;

    /** com.fentedex.flashlight is on the app's fixed list of the maker's apps. */
    @Before
    public void setUp() {
        install("com.example.mail", "com.example.game", "com.example.notes", "com.fentedex.flashlight");
        run("com.example.mail", "com.example.game", "com.example.notes", "com.fentedex.flashlight");
    }

    @After
    public void tearDown() {
        reset();
        if (server != null) {
            server.stop();
        }
    }

    private TaskActivity scan() throws InterruptedException {
        final TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitFor(new Condition() {
            public boolean done() {
                return !summary(activity).equals(activity.getString(R.string.boost_scanning));
            }
        });
        return activity;
    }

    private static String summary(TaskActivity activity) {
        return ((TextView) activity.findViewById(R.id.task_summary)).getText().toString();
    }

    private static ListView list(TaskActivity activity) {
        return (ListView) activity.findViewById(R.id.task_list);
    }

    @Test
    public void boostKillsTheTickedAppsAndKeepsTheUnticked() throws InterruptedException {
        // No parameter server answers: the maker's app from the fixed list is not offered.
        startService();
        TaskActivity activity = scan();
        ListView list = list(activity);
        assertEquals("3 running apps use 30.00 MB", summary(activity));

        int notes = 2;
        assertEquals("com.example.notes", list.getAdapter().getItem(notes));
        list.performItemClick(null, notes, notes);
        activity.findViewById(R.id.task_boost).performClick();

        waitFor(new Condition() {
            public boolean done() {
                return stopped("com.example.game");
            }
        });
        assertTrue(stopped("com.example.mail"));
        assertTrue(stopped("com.example.game"));
        assertFalse(stopped("com.example.notes"));
        assertEquals("Stopped 2 apps, freed 20.00 MB",
                ((TextView) activity.findViewById(R.id.task_result)).getText().toString());
        assertEquals(1, list.getCount());
    }

    @Test
    public void whitelistedMakersAndJustClearedAppsAreNotListed() throws Exception {
        server = new ParameterServer(Arrays.asList("com.fentedex.flashlight", "com.example.game"));
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("server_host", server.host()).commit();
        startService();
        waitFor(new Condition() {
            public boolean done() {
                return !ApplicationEx.ownAppPkgs.isEmpty();
            }
        });
        WhiteListManager.getInstance(BoostTestApps.context()).IgnoreUserPkgAdd("com.example.mail");
        TaskActivity first = scan();
        assertEquals(1, list(first).getCount());
        first.findViewById(R.id.task_boost).performClick();
        first.finish();

        TaskActivity again = scan();
        assertEquals(0, list(again).getCount());
        assertEquals(again.getString(R.string.task_nothing), summary(again));
    }
}

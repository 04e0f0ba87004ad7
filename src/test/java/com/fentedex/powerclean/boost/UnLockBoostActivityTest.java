package com.fentedex.powerclean.boost;

import static com.fentedex.powerclean.boost.BoostTestApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.UnLockBoostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestApps.ShadowMemoryActivityManager.class)
public class UnLockBoostActivityTest {

    @Before
    public void setUp() throws Exception {
        install("com.example.mail", "com.example.game");
        run("com.example.mail", "com.example.game");
        autostart("com.example.mail");
        ApplicationEx.boostStartTime = 0;
        startService();
    }

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void unlockBoostKillsBackgroundAppsAndOffersPowerBoost() throws InterruptedException {
        Intent intent = new Intent(BoostTestApps.context(), UnLockBoostActivity.class);
        final UnLockBoostActivity activity = Robolectric.buildActivity(UnLockBoostActivity.class, intent).setup().get();
        final View powerBoost = activity.findViewById(R.id.unlock_power_boost);
        waitFor(new Condition() {
            public boolean done() {
                return powerBoost.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Stopped 2 apps, freed 20 MB",
                ((TextView) activity.findViewById(R.id.unlock_result)).getText().toString());
        assertEquals("1 apps start by themselves: stop them", ((TextView) powerBoost).getText().toString());
        assertEquals(1, ApplicationEx.getInstance().getGlobalSettingPreference().getInt("auto_clean_times", 0));
    }

    @Test
    public void freedMemoryAboveTwoGigabytesIsReportedInMegabytes() throws InterruptedException {
        BoostTestApps.ShadowMemoryActivityManager.pssKb = 1200 * 1024;
        final UnLockBoostActivity activity = Robolectric.buildActivity(UnLockBoostActivity.class).setup().get();
        final TextView result = (TextView) activity.findViewById(R.id.unlock_result);
        waitFor(new Condition() {
            public boolean done() {
                return result.getText().toString().startsWith("Stopped");
            }
        });
        assertEquals("Stopped 2 apps, freed 2400 MB", result.getText().toString());
    }

    @Test
    public void secondBoostWithinTwoMinutesSaysAlreadyBoosted() throws InterruptedException {
        ApplicationEx.boostStartTime = System.currentTimeMillis();
        final UnLockBoostActivity activity = Robolectric.buildActivity(UnLockBoostActivity.class).setup().get();
        final TextView result = (TextView) activity.findViewById(R.id.unlock_result);
        waitFor(new Condition() {
            public boolean done() {
                return result.getText().toString().equals(activity.getString(R.string.hasbooted));
            }
        });
        assertEquals(activity.getString(R.string.hasbooted), result.getText().toString());
    }
}

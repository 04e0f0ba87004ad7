package com.fentedex.powerclean;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/**
 * Test harness: Robolectric empties the main looper between tests. A message that EventBus's
 * main-thread poster sent for a background post is then lost while the poster still counts it
 * pending, and no onEventMainThread would run again in this JVM. Before each test the poster is
 * told that nothing is pending, and the file observers of earlier tests are closed.
 */
public class MainThreadEvents implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ClosingFileObserverShadow.closeAll();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            if (bus.get(null) == null) {
                return;
            }
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Object handler = poster.get(bus.get(null));
            Field active = handler.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            synchronized (handler) {
                active.setBoolean(handler, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

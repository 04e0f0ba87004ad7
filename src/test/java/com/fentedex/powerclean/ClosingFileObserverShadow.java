package com.fentedex.powerclean;

import android.os.FileObserver;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;

/**
 * Test harness: Robolectric's FileObserver shadow opens a WatchService, one inotify instance, for
 * every observer and never closes it, so a full run would pass Linux's 128 instances per user.
 * MainThreadEvents calls closeAll before each test, which stops the observers the earlier tests
 * made and closes their WatchServices.
 */
@Implements(FileObserver.class)
public class ClosingFileObserverShadow extends ShadowFileObserver {
    private static final List<ClosingFileObserverShadow> made = new ArrayList<>();

    public ClosingFileObserverShadow() {
        synchronized (made) {
            made.add(this);
        }
    }

    static void closeAll() {
        synchronized (made) {
            for (ClosingFileObserverShadow shadow : made) {
                shadow.stopWatching();
                try {
                    ReflectionHelpers.<WatchService>getField(shadow, "watchService").close();
                } catch (IOException ignored) {
                }
            }
            made.clear();
        }
    }
}

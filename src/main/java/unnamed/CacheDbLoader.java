/*
 * Loads the cache rule database on a background thread and exposes a flag telling callers whether
 * that load has completed. The constructor clears the flag and starts the thread. The thread sets
 * the flag only after CacheRuleManager.loadrulstring returns without throwing. reloadCacheDb
 * repeats the load on the caller's thread. initInstance keeps one shared instance until unregister
 * clears it.
 */
package unnamed;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.fentedexService;

public class CacheDbLoader {

    private static CacheDbLoader instance = null;

    private fentedexService service = null;

    /**
     * Volatile so that the loader thread's write is visible to other threads polling
     * isDBLoadingFinished.
     */
    private volatile boolean dbLoadingFinished = true;

    private CacheRuleManager cacheDatabase = null;

    private ApplicationEx application = null;

    private CacheDbLoader(fentedexService service) {
        this.service = service;
        application = (ApplicationEx) service.getApplication();
        dbLoadingFinished = false;
        cacheDatabase = new CacheRuleManager();
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                loadCacheDatabase();
            }
        });
        th.start();
    }

    public static CacheDbLoader initInstance(fentedexService service) {
        if (instance != null) {
            return instance;
        }
        instance = new CacheDbLoader(service);
        return instance;
    }

    public void unregister() {
        instance = null;
    }

    /**
     * Any exception leaves the flag false, so callers that wait for it keep waiting.
     */
    private void loadCacheDatabase() {
        try {

            dbLoadingFinished = false;
            cacheDatabase.loadrulstring(service);
            dbLoadingFinished = true;
        } catch (Exception e) {
        }
    }

    public boolean isDBLoadingFinished() {
        return dbLoadingFinished;
    }

    public CacheRuleManager getCacheDatabase() {

        return cacheDatabase;
    }

    public void reloadCacheDb() {
        loadCacheDatabase();
    }

}

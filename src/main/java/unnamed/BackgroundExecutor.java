package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared pool for work that must stay off the main thread. Threads are daemons, so a pending task
 * never keeps the process alive.
 */
public class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "background");
            t.setDaemon(true);
            return t;
        }
    });

    public static void run(Runnable task) {
        executor.execute(task);
    }
}

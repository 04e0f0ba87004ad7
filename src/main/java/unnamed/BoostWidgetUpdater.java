/*
 * Keeps the memory-usage home-screen widgets drawn and runs the widget's one-tap boost. A single
 * shared instance, reached through getInstance, takes input from an UPDATE broadcast, from
 * EventBus MemUsage and BoostFinishedEvent posts, and from onBoost. Each of these paths ends in
 * animateProgress, which steps updateProgress to push RemoteViews to SpeedyWidgetProvider and
 * OneBoostWidgetProvider when they are listed in the "enable_widget" preference. A boost runs on a
 * single-thread executor, and its result comes back to the main looper through the handler. All
 * paths share usedPercent and currentProgress, and onCreate registers the receiver and EventBus
 * subscription that onDestroy later removes.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.CircleProgressBar;
import com.fentedex.powerclean.widget.BaseWidget;
import com.fentedex.powerclean.widget.OneBoostWidgetProvider;
import com.fentedex.powerclean.widget.SpeedyWidgetProvider;
import com.fentedex.powerclean.widget.WidgetBoostResultActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

public class BoostWidgetUpdater {
    /**
     * View ids of the three color-banded progress bars in the speedy layout; updateProgress fills
     * all three and shows only the one that colorForProgress picks.
     */
    private static final int[] progressColors = {R.id.safe_green_color, R.id.warning_orange_color, R.id.danger_red_color};
    /**
     * Set true by onCreate and false by onDestroy; volatile so that isRunning sees the latest
     * value from any thread.
     */
    private static volatile boolean running;
    /**
     * Widget provider classes parsed from the "enable_widget" preference; updateProgress fills it
     * on demand while it is empty, and updateSharePreference adds to it.
     */
    private Set<Class<? extends BaseWidget>> enabledWidgets;
    /**
     * Last used-memory percent, written by progress() and by the MemUsage handler; onBoost and
     * showBoostResult start their animations from it.
     */
    private int usedPercent;
    /**
     * Last percent actually drawn, set by every updateProgress call, so a new animation starts
     * from where the widget currently is.
     */
    private int currentProgress;
    /**
     * Set to the application context by the first getInstance call and replaced by whatever
     * context onCreate receives.
     */
    private Context context;
    /**
     * Has one worker thread, so queued boosts run one at a time and off the caller's thread.
     */
    private Executor boostExecutor;
    private ApplicationEx app;
    private BroadcastReceiver updateReceiver;
    /**
     * Bound to the main looper. Message 0 animates from arg1 to arg2; message 1 carries the freed
     * amount as a Long in obj and a count in arg1 for showBoostResult.
     */
    private Handler handler;

    public BoostWidgetUpdater() {
        enabledWidgets = new HashSet();
        usedPercent = 0;
        currentProgress = 0;
        boostExecutor = Executors.newSingleThreadExecutor();
        updateReceiver = new BroadcastReceiver() {
            public void onReceive(Context p1, Intent p2) {
                // Recomputes usage from MemoryUtil on each UPDATE broadcast and animates from the
                // drawn value to it; progress() also stores the result in usedPercent.
                if ("com.fentedex.powerclean.widget.UPDATE".equals(p2.getAction())) {
                    animateProgress(currentProgress, progress(MemoryUtil.getTotalMemory(app), MemoryUtil.getAvailMemory(context)));
                }
            }
        };

        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        animateProgress(message.arg1, message.arg2);
                        break;

                    case 1:
                        showBoostResult(((Long) message.obj).longValue(), message.arg1);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Double-checked on the singleton's context: only the first call binds a context, using its
     * application context, and every call returns the same instance whatever context it passes.
     * InstanceHolder is initialized on first access, so the JVM builds the instance lazily.
     */
    public static BoostWidgetUpdater getInstance(Context context) {
        if (InstanceHolder.INSTANCE.context == null) {
            synchronized (InstanceHolder.INSTANCE) {
                if (InstanceHolder.INSTANCE.context == null) {
                    InstanceHolder.INSTANCE.context = context.getApplicationContext();
                    return InstanceHolder.INSTANCE;
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }


    /**
     * Opens WidgetBoostResultActivity with the message text in the "widget_result_info" extra.
     */
    private void startResultActivity(String result) {
        Intent intent = new Intent(context, WidgetBoostResultActivity.class);
        intent.putExtra("widget_result_info", result);
        intent.setFlags(268468224);
        context.startActivity(intent);

    }

    /**
     * Runs on the main looper through handler message 1. The freed share of total memory, rounded
     * to a whole percent, is subtracted from usedPercent, and the bar climbs from 0 to the result.
     * For example, if freeMem is 10% of total and usedPercent is 70, the bar animates from 0 to
     * 60. The message shows the count and freeMem divided by 1024 twice, truncated. usedPercent
     * itself is not changed here.
     */
    private void showBoostResult(long freeMem, int total) {
        int i = (int) Math.round(((double) ((float) freeMem / (float) MemoryUtil.getTotalMemory(app))) * 1D * 100D);
        animateProgress(0, usedPercent - i);
        startResultActivity(context.getString(R.string.widget_boost_finish_info, total, (int) ((double) freeMem / 1024D / 1024D)));
    }

    /**
     * Both branches first drop the bar to 0. They start from the stored percent, or from a fresh
     * MemoryUtil reading when the stored value is under 20, for instance while it is still 0
     * before any reading. When a boost is not allowed, the method shows the already-boosted
     * message and climbs back to the value drawn before. When a boost is allowed, it records the
     * start time, queues startBoost on the executor and leaves the bar at 0 until handler message
     * 1 arrives. animateProgress sleeps between steps, so this call blocks its thread for the
     * whole animation.
     */
    public void onBoost() {
        if (!ApplicationEx.canBoost()) {
            startResultActivity(context.getString(R.string.hasbooted));
            // Saved before animating, because every animation step overwrites currentProgress.
            int i = currentProgress;
            int j;
            if (usedPercent < 20)
                j = progress(MemoryUtil.getTotalMemory(app), MemoryUtil.getAvailMemory(context));
            else
                j = usedPercent;
            animateProgress(j, 0);
            animateProgress(0, i);
        } else {
            ApplicationEx.boostStartTime = System.currentTimeMillis();
            boostExecutor.execute(new Runnable() {
                public void run() {
                    startBoost();
                }
            });
            int i;
            if (usedPercent < 20)
                i = progress(MemoryUtil.getTotalMemory(app), MemoryUtil.getAvailMemory(context));
            else
                i = usedPercent;
            animateProgress(i, 0);
        }
    }


    /**
     * Registers the UPDATE receiver and the EventBus subscription. onDestroy undoes both and must
     * only follow this call, because unregistering a receiver that was never registered throws.
     * The isRegistered check keeps a second onCreate from registering with EventBus twice, which
     * EventBus rejects.
     */
    public void onCreate(Context context) {
        this.context = context;
        app = ApplicationEx.getInstance();
        running = true;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.fentedex.powerclean.widget.UPDATE");
        this.context.registerReceiver(updateReceiver, intentfilter);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Reads class names joined by "|" from the "powerclean_widget" store; split takes a regex, so
     * the bar is escaped. An empty preference splits into one empty name, which loadWidgetClass
     * turns into null, so it is skipped along with any name that fails to load.
     */
    public void loadEnableWidget(Context context) {
        String[] names = (new PrefStore(context, "powerclean_widget")).getPrefString("enable_widget", "").split("\\|");
        for (String name : names) {
            Class<? extends BaseWidget> clazz = loadWidgetClass(name);
            if (clazz != null)
                enabledWidgets.add(clazz);
        }

    }

    /**
     * Returns null for a null or blank name, or when Class.forName cannot find the class, after
     * printing the stack trace.
     */
    private Class<? extends BaseWidget> loadWidgetClass(String s) {
        Object obj = null;
        if (s != null && !s.trim().isEmpty()) {
            try {
                obj = Class.forName(s);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return (Class<? extends BaseWidget>) obj;
        }
        return null;
    }

    public void onDestroy() {
        running = false;
        context.unregisterReceiver(updateReceiver);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Free memory is total minus used, so progress()
     * yields the used share: a total of 4000 with 3000 used gives round(3000 / 4000 * 100) = 75.
     */
    public void onEventMainThread(MemUsage memusage) {
        int j = progress(memusage.gettotalmem(), memusage.gettotalmem() - memusage.getusedmem());

        usedPercent = j;
        animateProgress(currentProgress, j);
    }

    /**
     * Skipped while ApplicationEx.isBoosting is set; during a boost, the bar is refreshed by the
     * MemUsage that onKillFinish posts.
     */
    public void onEventMainThread(BoostFinishedEvent countholder2) {
        if (!ApplicationEx.isBoosting) {
            animateProgress(currentProgress, progress(MemoryUtil.getTotalMemory(app), MemoryUtil.getAvailMemory(context)));
        }
    }

    /**
     * Steps the drawn value from i toward j with animateStep, drawing once per step, then draws j
     * exactly. Going down, it moves by the returned step count: 60 to 0 draws 60, 59, ... 0 and
     * stops at -1. Going up, each step adds the step count plus one: 0 to 60 draws 0, 2, ... 60
     * and stops at 62. When i equals j it takes the upward branch, drawing i and then j. Returns
     * the elapsed milliseconds.
     */
    private long animateProgress(int i, int j) {
        long l2 = 5L;
        int l = i;
        long l1 = System.currentTimeMillis();
        if (l > j) {
            do
                l -= animateStep(l, l2);
            while (l >= j);
        } else {
            do
                l += animateStep(l, l2) + 1;
            while (l <= j);
        }
        updateProgress(j);
        long l3 = System.currentTimeMillis();
        return l3 - l1;
    }

    // Draws one step and sleeps out the rest of the step time; returns how many steps to advance.
    private int animateStep(int i, long l) {
        long l1 = System.currentTimeMillis();
        updateProgress(i);
        long l2 = System.currentTimeMillis();
        long remaining = l - (l2 - l1);
        if (remaining == 0L)
            return 1;
        if (remaining > 0L) {
            SystemClock.sleep(remaining);
            return 1;
        }
        // The draw overran the step budget, so the elapsed draw time divided by the step length
        // gives how many values to skip: a 17 ms draw leaves remaining at -12, and (12 + 5) / 5 =
        // 3.
        return (int) ((0L - remaining + l) / l);
    }


    /**
     * Records i as currentProgress first, so the value counts as drawn even when no widget is
     * enabled and the method returns early. The enabled set is reloaded from preferences only
     * while it is empty. updateAppWidget with a ComponentName replaces the views of every placed
     * instance of that provider.
     */
    public void updateProgress(int i) {
        int k = i;
        currentProgress = k;
        if (enabledWidgets.size() == 0) {
            loadEnableWidget(context);
            if (enabledWidgets.size() == 0)
                return;
        }
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        if (enabledWidgets.contains(SpeedyWidgetProvider.class)) {
            RemoteViews remoteviews1 = new RemoteViews(context.getPackageName(), R.layout.widget_speedy_layout);
            // For example, 75 maps to the orange bar, so the loop sets all three bars to 75 of 100
            // and makes only the orange one visible.
            int l = colorForProgress(k);

            for (int color : progressColors) {
                remoteviews1.setProgressBar(color, 100, k, false);
                remoteviews1.setViewVisibility(color, (color == l) ? View.VISIBLE : View.GONE);
            }
            remoteviews1.setTextViewText(R.id.speedy_widget_usage_txt, String.format(context.getResources().getString(R.string.percent_sign), k));
            remoteviews1.setTextViewText(R.id.widget_text_memory_info, context.getResources().getString(R.string.widget_memory_usage));


            // Each action gets its own broadcast PendingIntent to the provider; the two
            // START_MAIN_ACTIVITY targets share one, because their intents are equal.
            remoteviews1.setOnClickPendingIntent(R.id.speedy_widget_info_lay, getPendingIntent(context, SpeedyWidgetProvider.class, "com.fentedex.powerclean.widget.BOOST"));
            remoteviews1.setOnClickPendingIntent(R.id.speedy_widget_more_img, getPendingIntent(context, SpeedyWidgetProvider.class, "com.fentedex.powerclean.widget.START_MAIN_ACTIVITY"));
            remoteviews1.setOnClickPendingIntent(R.id.speedy_widget_boost_btn, getPendingIntent(context, SpeedyWidgetProvider.class, "com.fentedex.powerclean.widget.START_MAIN_ACTIVITY"));
            remoteviews1.setOnClickPendingIntent(R.id.click_show_sys_dialog, getPendingIntent(context, SpeedyWidgetProvider.class, "com.fentedex.powerclean.widget.SYS_DIALOG"));
            remoteviews1.setOnClickPendingIntent(R.id.click_show_boost_dialog, getPendingIntent(context, SpeedyWidgetProvider.class, "com.fentedex.powerclean.widget.BOOST_DIALOG"));
            appwidgetmanager.updateAppWidget(new ComponentName(context, SpeedyWidgetProvider.class), remoteviews1);
        }
        if (enabledWidgets.contains(OneBoostWidgetProvider.class)) {
            // This layout has no ProgressBar; the ring and percent are drawn into a bitmap and
            // sent as an image.
            Bitmap bitmap = renderWidgetBitmap(context, k);
            RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.no_progressbar_widget_layout);
            remoteviews.setImageViewBitmap(R.id.boost_image, bitmap);
            remoteviews.setOnClickPendingIntent(R.id.boostButton, getPendingIntent(context, OneBoostWidgetProvider.class, "com.fentedex.powerclean.widget.BOOST"));
            appwidgetmanager.updateAppWidget(new ComponentName(context, OneBoostWidgetProvider.class), remoteviews);
        }
    }

    /**
     * Explicit broadcast to the provider with the given action. With request code 0, intents that
     * differ in action stay separate PendingIntents, and FLAG_UPDATE_CURRENT makes a repeat call
     * reuse and update the existing one.
     */
    protected PendingIntent getPendingIntent(Context context, Class<? extends AppWidgetProvider> cls, String s) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.setAction(s);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * ApplicationEx.isBoosting marks a boost in progress, and while it is set, BoostFinishedEvent events skip the
     * refresh. onKillFinish clears it after posting the new MemUsage.
     */
    private void startBoost() {
        ApplicationEx.isBoosting = true;
        ToastUtil.getInstance().killProgress(context, new ToastUtil.KillCallback() {

            // Posted to the handler so that showBoostResult runs on the main looper with the count
            // i and freed amount l, whatever thread makes this callback.
            public void onStatisticsFinish(int i, long l) {
                handler.obtainMessage(1, i, -1, Long.valueOf(l)).sendToTarget();
            }

            public void onKillFinish(long l, long l1) {
                // The MemUsage built from a fresh MemoryUtil reading reaches
                // onEventMainThread(MemUsage), which stores usedPercent and animates to it.
                MemUsage memUsage = new MemUsage(MemoryUtil.getTotalMemory(app) - MemoryUtil.getAvailMemory(context), MemoryUtil.getTotalMemory(app));
                EventBus.getDefault().post(memUsage);
                ApplicationEx.isBoosting = false;
            }
        });

    }

    /**
     * Inflates the one-boost layout into an offscreen RelativeLayout and measures it with
     * UNSPECIFIED specs to get its natural size. It then fills in the percent text and
     * CircleProgressBar, lays the layout out at that size and draws it into an ARGB_4444 bitmap.
     * The size is measured before the text and progress are set. The string literal is the layout
     * inflater service name.
     */
    private Bitmap renderWidgetBitmap(Context context, int i) {
        Bitmap bitmap;
        RelativeLayout relativelayout = new RelativeLayout(context);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.widget_one_boost_info, relativelayout, true);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayout.setLayoutParams(layoutparams);
        int j = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int k = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        relativelayout.measure(j, k);
        int l = relativelayout.getMeasuredWidth();
        int i1 = relativelayout.getMeasuredHeight();

        TextView textview = (TextView) relativelayout.findViewById(R.id.percentage_text);
        String s = String.format(this.context.getResources().getString(R.string.percent_sign), i);
        textview.setText(s);
        CircleProgressBar circleprogressbar = (CircleProgressBar) relativelayout.findViewById(R.id.ramProgressBar);
        circleprogressbar.setProgress(i);
        relativelayout.requestLayout();
        relativelayout.layout(0, 0, l, i1);
        int k1 = l;
        int l1 = i1;
        bitmap = Bitmap.createBitmap(k1, l1, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        relativelayout.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the percent of l1 not covered by l2, rounded: a total of 4000 with 1000 available
     * gives 75. Float division is used, and a zero l1 gives NaN, which Math.round turns into 0.
     * Every call also overwrites usedPercent.
     */
    public int progress(long l1, long l2) {
        int i = (int) Math.round(((double) ((float) (l1 - l2) / (float) l1)) * 1D * 100D);
        usedPercent = i;
        return i;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Adds or removes s in the stored "|"-joined names, then rewrites the preference with only the
     * names whose class loads, adding those classes to enabledWidgets. For example, with "A|B"
     * stored, s "C", flag true and all three loadable, it writes the three names joined by "|" in
     * HashSet order, which is unspecified. An empty stored string splits into one empty name,
     * which is dropped because it does not load.
     */
    public void updateSharePreference(Context context, String s, boolean flag) {
        PrefStore prefStore = new PrefStore(context, "powerclean_widget");
        String s1 = prefStore.getPrefString("enable_widget", "");
        Set set = new HashSet(Arrays.asList(s1.split("\\|")));
        if (flag)
            set.add(s);
        else
            set.remove(s);
        StringBuilder stringbuilder = new StringBuilder(set.size() * 16);
        for (String s2 : (Set<String>) set) {
            Class<? extends BaseWidget> class1 = loadWidgetClass(s2);
            if (class1 != null) {
                enabledWidgets.add(class1);
                stringbuilder.append(s2);
                stringbuilder.append("|");
            }
        }
        // Drops the trailing bar; when nothing loaded, the builder stays empty and an empty string
        // is stored.
        if (stringbuilder.indexOf("|") != -1)
            stringbuilder.deleteCharAt(stringbuilder.length() - 1);
        prefStore.setPrefString("enable_widget", stringbuilder.toString());
    }

    /**
     * Bands: up to 60 is green, 61 to 90 is orange, and above 90 is red.
     */
    private int colorForProgress(int usedPercent) {
        if (usedPercent <= 60)
            return R.id.safe_green_color;
        else if (usedPercent <= 90)
            return R.id.warning_orange_color;
        else
            return R.id.danger_red_color;

    }

    static class InstanceHolder {
        static BoostWidgetUpdater INSTANCE = new BoostWidgetUpdater();
    }

}

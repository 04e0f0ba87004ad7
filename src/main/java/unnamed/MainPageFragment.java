/*
 * Builds the home screen: feature buttons that open the junk clean, memory boost, battery and
 * antivirus screens, an app lock icon, a drawer button, and a ViewPager whose page 0 is a
 * CircleDataFragment and whose optional page 1 is a card from MainPagerCardManager. The shared
 * fragments list backs MainPagerAdapter, so a card is added or removed by editing that list and
 * then calling notifyDataSetChanged, while TabDotText follows the selected page. After a card is
 * added, a delayed Runnable flips to page 1 using a DurationScroller swapped in by reflection. A
 * Timer sends message 0 to the handler to shake the app lock icon, and a card asks for its own
 * removal through removeCard.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.androidquery.AQuery;
import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.activity.TaskActivity;
import com.fentedex.powerclean.antivirus.AntivirusActivity;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.view.TabDotText;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainPageFragment extends BaseFragment implements CardRemoveListener {


 /**
  * Inflated in onCreateView; setupViews and the AQuery wrapper both read it, so it must be set
  * before onActivityCreated runs.
  */
 private View            rootView;
    /**
     * Wraps rootView; here it is used only to find views by id and to set their images, click
     * listeners and visibility.
     */
    private AQuery              httpClient;
    private ImageView       applockIcon;
    private ApplicationEx   app;
    private CircleDataFragment   circleDataFragment;
    private MainPagerCardManager  cardManager;
    private ViewPager       viewPager;
    private TabDotText      dotText;

    /**
     * The task and the timer are created together in setupApplockIcon and cancelled together in
     * onDestroy, and also in onResume once app lock is on.
     */
    private TimerTask       shakeTask;
    private Timer           shakeTimer;
    private boolean   redDotVisible = false;
    /**
     * Time of the last memory boost tap that was accepted, used for the 2 s debounce on API 26 and
     * later.
     */
    private long            lastMemBoostClick = 0;


    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so message 0 from
     * the Timer thread runs the shake animation on that looper rather than on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // The timer keeps running between ticks, so each tick checks again that the
                    // fragment is attached, the activity is not finishing and app lock has not
                    // been turned on meanwhile.
                    if (getActivity() == null || getActivity().isFinishing() ||
                            AppLockSettings.isApplockOpen()) {
                        return;
                    }
                    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ApplicationEx.getInstance(), R.anim.lock_setting_view_shake);
                    if (applockIcon != null && hyperspaceJumpAnimation != null) {
                        applockIcon.startAnimation(hyperspaceJumpAnimation);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_mainpage, container, false);
        return rootView;
    }

    /**
     * The same list instance is passed to MainPagerAdapter, so the adapter sees every change made
     * here. After onActivityCreated, index 0 holds the CircleDataFragment and index 1 holds the
     * optional card.
     */
    private MainPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    MainPagerFragment pagerFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews depends on this wrapper and on app, so both must be assigned before it is
        // called.
        httpClient = new AQuery(rootView);
        app = (ApplicationEx) getActivity().getApplication();
        cardManager = MainPagerCardManager.getInstance(getContext());
        // Register our UI for the event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupViews();

        viewPager = (ViewPager) getView().findViewById(R.id.vp_tab);
        applockIcon = (ImageView) getView().findViewById(R.id.img_applock);
        dotText = (TabDotText) getView().findViewById(R.id.dotTextViewNew);

        // The adapter is created while the list is still empty. It sees the pages added below
        // because it shares the list, and setAdapter is called only after they have been added.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        // Clearing first stops a repeated onActivityCreated from stacking a second
        // CircleDataFragment.
        fragments.clear();
        circleDataFragment = new CircleDataFragment();
        fragments.add(circleDataFragment);

        // getFragment may return null when no card applies; in that case the pager holds only
        // CircleDataFragment.
        pagerFragment = (MainPagerFragment) cardManager.getFragment();

        // The card is shown only from the fourth launch on; for example, at launch number 3 only
        // page 0 is added.
        if (pagerFragment != null && AnalyticsConfig.getLaunchNumber() >= 4) {
            pagerFragment.setMainPagerChangerListener(this);
            fragments.add(pagerFragment);
            // Two dots with the first one selected, matching page 0.
            dotText.setDotLength(2);
            dotText.setNumber(0);
            dotText.setVisibility(View.VISIBLE);
            // Flips to the card 1.5 s after setup.
            scheduleFlipToSecond(1500);
        }

        // Called on the pager, this asks its ancestors not to intercept touches. The listener
        // below then re-allows interception on the parent at each touch, and returning false
        // leaves the event to ViewPager.
        viewPager.requestDisallowInterceptTouchEvent(true);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the pager index.
                dotText.setNumber(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(pagerAdapter);


        // Must run after applockIcon and httpClient are assigned, because it uses both.
        setupApplockIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView also unregisters, and the isRegistered check makes this second call do
        // nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the timer thread and discards queued shake messages, so no animation starts after
        // the fragment is destroyed.
        if (shakeTimer != null) {
            shakeTimer.cancel();
            shakeTimer = null;
        }
        if (shakeTask != null) {
            shakeTask.cancel();
            shakeTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setupApplockIcon() {
        // The catch at the end swallows any exception, so a failure part way through skips every
        // remaining step, including the timer.
        try {
            FontIconDrawable classifyIcon = FontIconDrawable.inflate(ApplicationEx.getInstance()
                            .getApplicationContext(),
                    R.xml.font_icon11);
            classifyIcon.setTextColor(ThemeHelper.getThemColor());
            applockIcon.setImageDrawable(classifyIcon);
            ((AQuery) httpClient.id(R.id.layout_applock)).clicked(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stops any running shake as soon as the icon is tapped.
                    applockIcon.clearAnimation();
                    ApplicationEx.entrySource = 6;
                    // When app lock is already on, the tap opens its settings screen; otherwise it
                    // opens the first setup step.
                    if (AppLockSettings.isApplockOpen()) {
                        Intent intent = new Intent(getActivity(),
                                com.fentedex.powerclean.locker.AppLockSettingActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                com.fentedex.powerclean.locker.ApplockStep1Activity.class);
                        startActivity(intent);
                    }

                }
            });

            // No shake timer is created once app lock is on or within 24 h (86,400,000 ms) of the
            // first launch. For example, a first launch 10 h ago returns here.
            long firstLaunchTime = AnalyticsConfig.getFirstLaunchTime();
            if (AppLockSettings.isApplockOpen()
                    || (System.currentTimeMillis() - firstLaunchTime < 24 * 60 * 60 * 1000)) {
                return;
            }
            /*************** 定时摇一摇效果 start *******************/

            if (shakeTimer != null) {
                shakeTimer.cancel();
                shakeTimer = null;
            }

            if (shakeTask != null) {
                shakeTask.cancel();
                shakeTask = null;
            }

            shakeTask = new TimerTask() {
                public void run() {
                    // run executes on the Timer's background thread, so it only posts message 0;
                    // the handler does the view work.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            };

            shakeTimer = new Timer();
            // The first shake comes 3 s after scheduling, then one every 7 s: at 3 s, 10 s, 17 s
            // and so on.
            shakeTimer.schedule(shakeTask, 3000, 7000);
            /*************** 定时摇一摇效果 end *******************/
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops AnimationFinishedEvent from reaching a fragment whose pager view is gone.
        // onActivityCreated registers again when the view is rebuilt.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void removeCard() {
        // Called by a card from its own click handler. The removal is posted 500 ms later on a
        // Handler bound to the calling thread's looper instead of running inside that click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSecondCard();
            }
        }, 500);
    }

    private void removeSecondCard() {
        // Does nothing unless a second page exists and the views are set up; with only page 0,
        // size is 1 and the method returns.
        if (fragments == null || fragments.size() <= 1 || pagerAdapter == null || dotText == null || viewPager == null) {
            return;
        }
        // Only index 1 is removed. notifyDataSetChanged then calls getItemPosition, which returns
        // POSITION_NONE for the card, so its page is torn down; the dots are hidden because only
        // one page is left.
        fragments.remove(1);
        pagerAdapter.notifyDataSetChanged();
        dotText.setVisibility(View.GONE);
    }

    private void setupViews() {
        rootView.findViewById(R.id.bt_JunkFiles).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both junk buttons route here, and onJunkFiles tells them apart by view id to
                // choose the analytics event.
                onJunkFiles(v);
            }
        });

        rootView.findViewById(R.id.main_clean_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onJunkFiles(v);
            }
        });

        rootView.findViewById(R.id.bt_RamBoost).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On API 26 and later, a tap within 2000 ms of the last accepted one is ignored.
                // For example, taps at 0 ms and 1500 ms open TaskActivity once, and a tap at 2100
                // ms opens it again.
                if(Build.VERSION.SDK_INT >= 26 && System.currentTimeMillis() - lastMemBoostClick <= 2000){
                    return;
                }
                lastMemBoostClick = System.currentTimeMillis();
                onMemBoost(v);
            }
        });

        rootView.findViewById(R.id.bt_battery_saver).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPowerBoost();
            }
        });

        rootView.findViewById(R.id.bt_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAntivirus();
            }
        });

        ((AQuery) httpClient.id(R.id.imgJunkFiles)).image(FontIconDrawable.inflate(getActivity(),
                R.xml.font_icon01));
        ((AQuery) httpClient.id(R.id.imgRamBoost)).image(FontIconDrawable.inflate(getActivity(),
                R.xml.font_icon02));

        FontIconDrawable line1 = FontIconDrawable.inflate(getActivity(),
                R.xml.font_icon08);
        line1.setTextColor(getResources().getColor(R.color.white));
        ((AQuery) httpClient.id(R.id.imgBatterySaver)).image(line1);

        FontIconDrawable line2 = FontIconDrawable.inflate(getActivity(),
                R.xml.font_icon86);
        line2.setTextColor(getResources().getColor(R.color.white));
        ((AQuery) httpClient.id(R.id.imgAntiVirus)).image(line2);

        // The button animates when no clean date is stored, or when the last clean was more than
        // 72 h (259,200,000 ms) ago. The stored string must be a decimal number, because
        // Long.parseLong throws otherwise.
        if (!app.getGlobalSettingPreference().contains("last_junkclean_date")) {
            animateMainButton();
        } else {
            // 判断时间间隔，如果大于三天则开始动画
            long lastClean = Long.parseLong(app.getGlobalSettingPreference().getString("last_junkclean_date", "0"));
            if ((System.currentTimeMillis() - lastClean) > 72 * 60 * 60 * 1000) {
                animateMainButton();
            }
        }

        setupDrawerButton();
    }

    private void setupDrawerButton() {
        FontIconDrawable classifyIcon = FontIconDrawable.inflate(ApplicationEx.getInstance()
                        .getApplicationContext(),
                R.xml.font_icon83);
        classifyIcon.setTextColor(getResources().getColor(R.color.text_normal_color));

        ((AQuery) httpClient.id(R.id.img_drawer)).image(classifyIcon);

        ((AQuery) httpClient.id(R.id.layout_drawer)).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The cast requires the host to be MainActivity; any exception, including a
                    // failed cast, is swallowed and the drawer stays closed.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ((MainActivity) getActivity()).openDrawer();
                } catch (Exception e) {
                }

            }
        });


    }

    private void animateMainButton() {
        // rotation_main_button stores when the last spin was scheduled, so the spin happens at
        // most once per calendar day and never during the first two launches.
        long rotate = ApplicationEx.getInstance().getGlobalSettingPreference()
                .getLong("rotation_main_button", 0);
        if (AnalyticsConfig.getLaunchNumber() <= 2) {
            return;
        }
        if (rotate == 0 || !DateTimeUtils.isToday(rotate)) {
            // The timestamp is committed before the delayed check, so a same-day call is skipped
            // even if the Runnable later bails out.
            app.getGlobalSettingPreference().edit()
                    .putLong("rotation_main_button", System.currentTimeMillis()).commit();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The Runnable fires 1.8 s later, by which time the fragment may be detached
                    // or its view destroyed, so it checks both again.
                    if (getActivity() == null || getActivity().isFinishing() || getView() == null || getView().findViewById(R.id.main_clean_button) == null) {
                        return;
                    }
                    // Skipped when DeviceUtils.checkIsHuaweiRom() is true on API 24 or later.
                    if (DeviceUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT >= 24) {
                        return;
                    }
                    // rotationY(360) is an absolute target, so the button turns once around its
                    // vertical axis over 1.7 s.
                    getView().findViewById(R.id.main_clean_button).animate()
                            .rotationY(360).setDuration(1700)
                            .start();
                }
            }, 1800);
        }
    }

    public void onJunkFiles(View btnJunk) {
        // The event name depends on which button was tapped: JunkFiles1 for the list button and
        // JunkFiles3 for the main clean button.
        if (btnJunk.getId() == R.id.bt_JunkFiles) {
            AnalyticsLogger.logEvent("JunkFiles1");
        } else if (btnJunk.getId() == R.id.main_clean_button) {
            AnalyticsLogger.logEvent("JunkFiles3");
        }

        Intent intent = new Intent(getContext(), JunkClearActivity.class);
        startActivity(intent);
    }

    public void onMemBoost(View btnMemBoost) {
        AnalyticsLogger.logEvent("MemBoost1");
        Intent intent = new Intent(getContext(), TaskActivity.class);

        startActivity(intent);
    }

    public void onPowerBoost() {
        // Casting null to String[] selects the start overload that takes that parameter type.
        PowerBoostActivity.start(getActivity(), (String[]) null);
        AnalyticsLogger.logEvent("PowerBoost");

    }

    private void openAntivirus() {
        Intent intent = new Intent(getContext(), AntivirusActivity.class);
        intent.putExtra("from", 6);
        startActivity(intent);

        AnalyticsLogger.logEvent("首页点击杀毒文字入口");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is logged only when MainActivity reports index 0; if the host is not
        // MainActivity, nothing is logged.
        if (isMainPageSelected()) {
            AnalyticsLogger.logEvent("首页展示", "MainPage");
        }
        // The card is dropped once its feature has been used, which the card reports through
        // determineMainPagerCardFunctionOpen. This first check covers the tracked pagerFragment.
        if (pagerFragment != null && fragments.indexOf(pagerFragment) == 1
                && pagerFragment.determineMainPagerCardFunctionOpen()) {
            removeSecondCard();
        }

        // This check covers whatever MainPagerFragment sits at index 1, even if pagerFragment
        // refers to a different instance.
        if (fragments != null
                && fragments.size() >= 2
                && fragments.get(1) instanceof MainPagerFragment
                && ((MainPagerFragment) fragments.get(1)).determineMainPagerCardFunctionOpen()) {
            removeSecondCard();
        }
        if (app.getGlobalSettingPreference().getBoolean("isShowJunkCleanDot", false)) {
            // theme is stored as a string and parsed as an int; the value 3 selects the themed dot
            // drawable.
            if (Integer.parseInt(app.getGlobalSettingPreference().getString("theme", "0")) == 3) {
                getView().findViewById(R.id.junk_clean_dot).setBackgroundDrawable(getResources().getDrawable(R.drawable.main_junk_clean_them_dot));
            } else {
                getView().findViewById(R.id.junk_clean_dot).setBackgroundDrawable(getResources().getDrawable(R.drawable.main_junk_clean_dot));
            }

            getView().findViewById(R.id.junk_clean_dot).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.junk_clean_dot).setVisibility(View.GONE);
        }

        AnalyticsLogger.sendAPPLanguage();


        try {
            // Any exception from the red dot update is ignored, so onResume continues.
            updateRedDot();
        } catch (Exception e) {
        }

        // When a guide card is available from the fourth launch on and no second page is shown yet,
        // it is appended and the pager flips to it 1 s later.
        if (fragments.size() < 2)
            pagerFragment = (MainPagerFragment) cardManager.getGuideAdvanceFragment();
        // If getGuideAdvanceFragment returns null, pagerFragment becomes null and nothing is added
        // here, though the power boost check below can still add a page.
        if (pagerFragment != null && AnalyticsConfig.getLaunchNumber() >= 4 && fragments.size() < 2) {
            pagerFragment.setMainPagerChangerListener(this);
            fragments.add(pagerFragment);
            pagerAdapter.notifyDataSetChanged();
            dotText.setDotLength(2);
            dotText.setNumber(0);
            dotText.setVisibility(View.VISIBLE);
            scheduleFlipToSecond(1000);
        }

        // power boost 第二次判断。
        if (cardManager.isNeedToJudgeAgainPowerBoost() && fragments.size() < 2) {
            pagerFragment = (MainPagerFragment) cardManager.getFragment(1);
            pagerFragment.setMainPagerChangerListener(this);
            fragments.add(pagerFragment);
            pagerAdapter.notifyDataSetChanged();
            MainPagerCardManager.resetJudge();
            dotText.setDotLength(2);
            dotText.setNumber(0);
            dotText.setVisibility(View.VISIBLE);
            scheduleFlipToSecond(1000);
        }

        // If app lock was turned on while the user was away, the shake stops at once and its timer
        // is dropped.
        if (AppLockSettings.isApplockOpen()) {
            applockIcon.clearAnimation();
            if (shakeTimer != null) {
                shakeTimer.cancel();
                shakeTimer = null;
            }
            if (shakeTask != null) {
                shakeTask.cancel();
                shakeTask = null;
            }
        }
    }

    @Override
    public void addTouchViews() {

    }

    @Override
    public void removeTouchViews() {

    }

    private void updateRedDot() {
        boolean isClick = app.getGlobalSettingPreference().getBoolean("isShowRedDotforLion", false);
        long firstLaunch = AnalyticsConfig.getFirstLaunchTime();
        // The red dot shows once the first launch time is recorded (nonzero), more than 48 h
        // (172,800,000 ms) have passed since then, and the preference flag is not set. For
        // example, a first launch 50 h ago with the flag false shows the dot.
        if (System.currentTimeMillis() - firstLaunch > (48 * 60 * 60 * 1000) && firstLaunch != 0 && !isClick) {
            ((AQuery) httpClient.id(R.id.img_lion_products_redot)).visibility(View.VISIBLE);
            redDotVisible = true;
        } else {
            ((AQuery) httpClient.id(R.id.img_lion_products_redot)).visibility(View.GONE);
        }
    }


    public void loadAnimatorBar() {
        // If this is called before onActivityCreated, circleDataFragment is null and the resulting
        // exception is swallowed.
        try {
            circleDataFragment.loadStorageBar();
            circleDataFragment.loadRamBar();
            circleDataFragment.loadBatteryTemperatureBar();
        } catch (Exception e) {
        }
    }

    private boolean isMainPageSelected() {
        try {
            // Returns false when the activity is null or not a MainActivity.
            return ((MainActivity) getActivity()).getIndex() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Serves pages straight from the list it was given, which is the fragment's shared fragments
     * list.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each page's fragment tag from this id. Page 0 keeps id
            // 0, while another page uses its fragment's identity hash, so a different card at
            // index 1 gets a new tag instead of a stale fragment.
            return position == 0 ? 0 : System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Only the fragment at index 0 reports POSITION_UNCHANGED. Every other fragment, and
            // any object when the list is empty, gets POSITION_NONE, so notifyDataSetChanged
            // rebuilds the card page.
            if (fragments != null && fragments.size() > 0
                    && object.equals(fragments.get(0))) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (fragments != null && fragments.size() == 0) {
                return POSITION_NONE;
            }
            if (position == 0) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    // event bus callback
    public void onEventMainThread(AnimationFinishedEvent event) {
        scheduleSecondPage();
    }

    private void scheduleSecondPage() {
        scheduleFlipToSecond(500);
    }

    private void scheduleFlipToSecond(int delay) {
        try {
            // The try covers only the posting; an exception thrown later inside run is not caught
            // here. Each call posts its own Runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The scroller is installed just before setCurrentItem so this flip takes 600
                    // ms. ViewPager clamps the item to count minus 1, so with only one page it
                    // stays on page 0.
                    setScrollerDuration(viewPager, 600);
                    viewPager.setCurrentItem(1);
                }
            }, delay);
        } catch (Exception e) {
        }
    }

    public void pageSecond() {
        // Ignored unless a second page exists.
        if (viewPager == null || fragments == null || fragments.size() <= 1) {
            return;
        }
        scheduleFlipToSecond(500);
    }


    /**
     * Replaces ViewPager's field mScroller with a DurationScroller so the next setCurrentItem scroll
     * takes the given duration with a 0.6 overshoot. If the field is missing, the exception is
     * printed and the default scroller stays.
     */
    private void setScrollerDuration(ViewPager mViewPager, final int duration) {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(mViewPager.getContext(), new OvershootInterpolator(0.6f));
            mScroller.set(mViewPager, scroller);
            // The duration only needs to be set before the next startScroll, which here comes from
            // setCurrentItem.
            scroller.setDuration(duration);
        } catch(NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both startScroll overloads ignore the caller's duration and use the stored one, which is 0
     * until setDuration runs. The scroller stays installed, so later swipe settles also take 600
     * ms.
     */
    class DurationScroller extends Scroller {
        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        private int duration;
        public void setDuration(int duration) {
            this.duration = duration;
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

}

/*
 * Hosts a two-page pager, with the overview at index 0 and the status page at index 1, under a tab
 * indicator, and logs an analytics event and posts an EventBus event when a page is shown.
 * onCreateView registers with the default EventBus and onDestroyView unregisters.
 * onActivityCreated runs initViews before setupFragments, because initViews creates the fragment
 * list that setupFragments fills and also reads the starting tab. The current tab is passed to
 * MainActivity through selectDevicePage. Pages can change by swipe, by IntHolder events or through
 * changeViewPager.
 */
package unnamed;

import android.support.v4.app.FragmentPagerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.view.ApkManagerViewPager;
import com.fentedex.powerclean.view.DeviceInfoIndicator;
import com.fentedex.util.fontIcon.FontIconDrawable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoFragment extends BaseFragment implements FlurryListener, DeviceInfoIndicator.OnClickTextListener {

  private View rootView;
  private DeviceInfoIndicator indicator;
  private ApkManagerViewPager pager;
  private AQuery viewQuery;
  private List<Fragment> fragments;
  private boolean isFirstShow;
  private PopupMenu menuPopup;
  private int tabIndex;
  private boolean statusPageVisited;

  private View placeholderView = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Pairs with the unregister in onDestroyView, so onEventMainThread only receives IntHolder
    // events while this view exists.
    EventBus.getDefault().register(DeviceInfoFragment.this);
    rootView = inflater.inflate(R.layout.fragment_device_info, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
    setupFragments();

    FragmentManager fmc = getActivity().getSupportFragmentManager();
    pager.setAdapter(new FragmentListAdapter(fmc, fragments));
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Passes the position and its fractional offset so the indicator can follow a swipe; for
        // example, position 0 with offset 0.5 is halfway to the status tab.
        indicator.setIndext(arg0, arg1);
      }

      @Override
      public void onPageSelected(int position) {
        // Ignores positions beyond the pages in the list.
        if (position >= fragments.size()) {
          return;
        }
        tabIndex = position;
        selectDevicePage(tabIndex);
        if (tabIndex == 0) {
          AnalyticsLogger.logEvent("\u8bbe\u5907\u4fe1\u606f-\u6982\u89c8\u9875\u5c55\u793a", "DeviceInfo - Overview");
          EventBus.getDefault().post(new ScanConfig());
        } else if (tabIndex == 1) {
          if (statusPageVisited) {
            AnalyticsLogger.logEvent("\u8bbe\u5907\u4fe1\u606f-\u72b6\u6001\u9875\u5c55\u793a", "DeviceInfo - Status");
            EventBus.getDefault().post(new DeviceStatusShownEvent());
          } else {
            statusPageVisited = true;
          }
        }
        // The tab colour update is skipped once the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing())
        indicator.setTextColor(position);
      }
    });

    // Jumps to the requested tab without animation; an out-of-range value such as 5 leaves the
    // pager on page 0.
    if (tabIndex < fragments.size()) {
      pager.setCurrentItem(tabIndex, false);
    }

    if (isFirstShow) {
      if (tabIndex == 0) {
        AnalyticsLogger.logEvent("\u8bbe\u5907\u4fe1\u606f-\u6982\u89c8\u9875\u5c55\u793a", "DeviceInfo - Overview");
      } else {
        AnalyticsLogger.logEvent("\u8bbe\u5907\u4fe1\u606f-\u72b6\u6001\u9875\u5c55\u793a", "DeviceInfo - Status");
      }
    } else {
      isFirstShow = true;
    }
  }

  /**
   * Adds the pages in pager order, overview then status; the adapter and the tabIndex checks for 0
   * and 1 depend on this order.
   */
  private void setupFragments() {
    DeviceOverviewFragment deviceOverviewFragment = new DeviceOverviewFragment();
    fragments.add(deviceOverviewFragment);

    Bundle args = new Bundle();
    // The overview page receives downloadImg set to true through its arguments, before it is
    // handed to the pager.
    args.putBoolean("downloadImg",true);
    deviceOverviewFragment.setArguments(args);

    DeviceStateFragment deviceStateFragment = new DeviceStateFragment();
    fragments.add(deviceStateFragment);

    isFirstShow = false;
    statusPageVisited = true;
  }

  private void initViews() {
    viewQuery = new AQuery(getActivity());
    pager = (ApkManagerViewPager) rootView.findViewById(R.id.my_pager);
    indicator = (DeviceInfoIndicator) rootView.findViewById(R.id.pager_title_layout);
    indicator.setOnClickTextListener(this);
    // Defaults to page 0; if getArguments() returns null, getInt throws and the catch keeps this
    // default.
    tabIndex = 0;

    try {
      tabIndex = getArguments().getInt("deviceInfoTab", 0);
    } catch (Exception e) {
    }
    // Tells MainActivity which page starts, before the pager adapter is attached.
    selectDevicePage(tabIndex);

    fragments = new ArrayList<Fragment>();

    // The title icon opens the CPU/RAM popup built below when clicked.
    viewQuery.id(R.id.iv_title_cpu).image(FontIconDrawable.inflate(getActivity(), R.xml.font_icon16));
    ((MainActivity) getActivity()).setSendFlurryListener(this);
    viewQuery.id(R.id.iv_title_cpu).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onShowMenu(v);
      }
    });

    // Popup entries are CPU first, then RAM, in the order the list is passed to PopupMenu.
    List<InfoItem> list = new ArrayList<InfoItem>();
    InfoItem item = new InfoItem();
    item.setName(getString(R.string.cpu));
    list.add(item);
    InfoItem item1 = new InfoItem();
    item1.setName(getString(R.string.tv_main_ram1));
    list.add(item1);
    menuPopup = new PopupMenu(getActivity(), list);


  }

  /**
   * Builds a fresh AQuery to find the title icon as the popup anchor; nothing is shown while the
   * activity is finishing.
   */
  public void onShowMenu(View view) {
    viewQuery = new AQuery(getActivity());
    if (!getActivity().isFinishing())
      menuPopup.showAsDropDown(viewQuery.id(R.id.iv_title_cpu).getView());
  }

  public void onEventMainThread(IntHolder tab) {
    // Only values below 2 are passed to the pager; for example, 3 is ignored.
    if(tab.value<2){
      pager.setCurrentItem(tab.value);
    }
  }

  private void selectDevicePage(int tab) {

    // The cast requires the host activity to be MainActivity; the call is skipped when there is no
    // activity or it is finishing.
    if (getActivity() != null && !getActivity().isFinishing())
    ((MainActivity) getActivity()).setCurrentDevicePage(tab);

  }

  @Override
  public void sendFlurry() {

    // Sends the current page's events again: page 0 gets the overview event and ScanConfig, and
    // any other page gets the status event and DeviceStatusShownEvent.
    if (pager.getCurrentItem() == 0) {
      AnalyticsLogger.logEvent("\u8bbe\u5907\u4fe1\u606f-\u6982\u89c8\u9875\u5c55\u793a", "DeviceInfo - Overview");
      EventBus.getDefault().post(new ScanConfig());
    } else {
      AnalyticsLogger.logEvent("\u8bbe\u5907\u4fe1\u606f-\u72b6\u6001\u9875\u5c55\u793a", "DeviceInfo - Status");
      EventBus.getDefault().post(new DeviceStatusShownEvent());
    }

  }

  /**
   * Serves pages from the list passed in; getItem returns null for an index past the end, and
   * getCount is 0 when the list is null.
   */
  class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
      super(fm);
      this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int arg0) {
      if (fragments == null) {
        return null;
      }
      if (arg0 >= fragments.size()) {
        return null;
      }
      return fragments.get(arg0);
    }

    @Override
    public int getCount() {
      return fragments == null ? 0 : fragments.size();
    }
  }

  @Override
  public void changeViewPager(int position) {
    // Both checks let calls arriving while the activity is finishing, or before the pager is
    // found, do nothing.
    if (getActivity() != null && ! getActivity().isFinishing())
    if (pager != null) pager.setCurrentItem(position);
  }

  @Override
  public void addTouchViews() {
  }

  @Override
  public void removeTouchViews() {
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    // Unregisters before the view is torn down so IntHolder events no longer reach the old pager.
    EventBus.getDefault().unregister(DeviceInfoFragment.this);
    super.onDestroyView();
  }

}

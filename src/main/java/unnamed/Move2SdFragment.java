/*
 * Shows the user apps that can be moved to external storage in a checkable, sortable list, with a
 * footer that leads to the apps already moved. App records arrive through EventBus events and land
 * in installedList or movedList. A scan-finished event then swaps the loading view for the list or
 * for an empty message. Confirming the move dialog stores the chosen apps as pending and calls
 * ApplicationEx.showInstalledAppDetails for each one. On the next resume, each pending app's
 * install path is checked, and moved records are shifted into movedList. The chosen sort order is
 * kept in the global preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.MovedAppActivity;
import com.fentedex.powerclean.view.CustomTextView;

import de.greenrobot.event.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Move2SdFragment extends BaseFragment {

	/**
	 * Page position passed through newInstance; stays -1 when no arguments were set.
	 */
	protected int pageIndex = -1;

	/**
	 * Apps still on internal storage. This same list object is the adapter's contents, so sorting
	 * adapter.getContents() reorders it.
	 */
	private List<AppRecord> installedList = new ArrayList<AppRecord>();
	/**
	 * Apps found on the SD card; its size is shown in the footer and it is handed to
	 * MovedAppActivity on a footer click.
	 */
	private List<AppRecord> movedList = new ArrayList<AppRecord>();
	/**
	 * Apps confirmed in the move dialog, re-checked and then emptied in onResume.
	 */
	private List<AppRecord> pendingApp2SdList = new ArrayList<AppRecord>();
	private List<String> sdCardPaths;

	private AppListAdapter adapter;
	private View headerLayout;
	private View footerView;
	/**
	 * Sort order: 0 is size (largest first), 1 is last update (newest first), 2 is name. Loaded
	 * from the move_def_sort preference.
	 */
	private int sortMode = 0;
	private ApplicationEx app = null;
    /**
     * True on API 26+ when usage-stats permission is missing; the adapter then hides app sizes.
     */
    private boolean needUsageStatsPermission;

	public Move2SdFragment(){
		
	}
	
	/**
	 * Puts the page index in the arguments bundle, which onAttach reads back.
	 */
	public static Move2SdFragment newInstance(int index){
		Move2SdFragment f = new Move2SdFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle args = getArguments();
		if (args != null)
			pageIndex = args.getInt("index", -1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 26){
            if (!AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance().getApplicationContext())){
                needUsageStatsPermission = true;
            }
        }
		// initData runs first because it sets app and sortMode, which the popup-menu listener and
		// the event handlers use.
		initData();

		
		// Both branches call setMove2SDRegisterFinish(true); the unsupported branch only shows the
		// empty message and builds no list.
		if (isSupportMoveSDcard()){
			((ApkManagerActivity) getActivity()).setMovePopItemListener(movePopItemListener);

			try {
                setupListView();
				showLoading();

				// Registers for events only after the list and adapter exist, because the event
				// handlers call adapter, header and footer methods.
				EventBus.getDefault().register(this);
				((ApkManagerActivity) getActivity()).setMove2SDRegisterFinish(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			((ApkManagerActivity) getActivity()).setMove2SDRegisterFinish(true);
			showEmpty(getString(R.string.function_not_support));
		}
	}

	/**
	 * Requires both the app2sd support flag and mounted external storage.
	 */
	public boolean isSupportMoveSDcard() {
		return isSupportApp2Sd() && StorageUtils.isExternalStorageMounted(getActivity().getBaseContext());
	}
	

	private void setupListView() {
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Footer row that shows the moved-app count and opens the moved list.
		footerView = inflater.inflate(R.layout.preinstall_footer, null);
	    ((TextView) footerView.findViewById(R.id.header_name)).setText(getString(R.string.moved_app, movedList.size()));
	    ((TextView) footerView.findViewById(R.id.footer_number)).setVisibility(View.GONE);
		updateFooterCount();
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With moved apps, the list is passed through the application object to
				// MovedAppActivity. Otherwise a toast says there are none, unless the activity is
				// finishing.
				if(movedList.size()>0){
					ApplicationEx app = (ApplicationEx) getActivity().getApplication();
					app.setMovedAppList(movedList);
					Intent intent = new Intent(getActivity(),MovedAppActivity.class);
					startActivity(intent);
				}else{
					if(getActivity().isFinishing()==false){
					ToastUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.no_movedapp));
				}
				}

			}
		});
		
		ListView list = (ListView) getView().findViewById(R.id.move2sd_list);
		
		// The footer is added before setAdapter, as ListView on older platform versions requires.
		// It takes the position just after the last app.
		list.addFooterView(footerView);
		list.setOnItemClickListener(itemClickListener);
		adapter = new AppListAdapter(getActivity(), installedList, list,
				checkChangeListener);
		// The permission flag decided in onActivityCreated reaches the adapter before the first
		// rows are drawn.
		adapter.setAndroidOAndNoPermission(needUsageStatsPermission);
		list.setAdapter(adapter);

		// headerLayout must be set before updateHeaderCount and setAllChecked use it.
		headerLayout = getView().findViewById(R.id.header_layout);
		((CheckBox) headerLayout.findViewById(R.id.all_check))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The header box checks or clears every app, then the bottom button total
						// is refreshed.
						boolean isCheck = ((CheckBox) v).isChecked();
						adapter.changeAllCheckStatus(isCheck);
						adapter.notifyDataSetChanged();
						updateBottomButton();
					}
				});

		updateHeaderCount();
		getView()
				.findViewById(R.id.bottom_button)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Moves only the checked apps; with none checked, a toast asks for a
						// selection.
						List<AppRecord> selectedList = adapter
								.getSelectedList();
						if (selectedList.size() > 0) {
							showMoveDialog(selectedList);
						} else {
							if(getActivity().isFinishing()==false){
								ToastUtils.showToast(getActivity(),
										getResources().getString(
												R.string.select_one));
							}
						}
					}
				});
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_move2sd, container, false);
		return view;
	}
	
	@Override
	public void addTouchViews() {
		
	}

	@Override
	public void removeTouchViews() {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	/**
	 * Reads the saved sort mode (0 when none was stored) and fills sdCardPaths with fixed mount
	 * paths.
	 */
	private void initData() {
		app = (ApplicationEx) getActivity().getApplication();
		sortMode = app.getGlobalSettingPreference().getInt(
				"move_def_sort", 0);
		sdCardPaths = new ArrayList<String>();
		sdCardPaths.add("/mnt/sdcard2");
		sdCardPaths.add("/mnt/sdcard-ext");
		sdCardPaths.add("/mnt/ext_sdcard");
		sdCardPaths.add("/mnt/sdcard/sd_card");
		sdCardPaths.add("/mnt/sdcard/extra_sd");
		sdCardPaths.add("/mnt/extrasd_bind");
		sdCardPaths.add("/mnt/sdcard/ext_sd");
		sdCardPaths.add("/mnt/sdcard/external_sd");
		sdCardPaths.add("/storage/sdcard1");
		sdCardPaths.add("/storage/extsdcard");
		sdCardPaths.add("/storage/ext_sd");
	}

	@Override
	public void onResume() {
		super.onResume();
        // Clears the flag once the permission is granted, so rows show sizes again. The adapter
        // null check matters because the adapter is never built when moving is unsupported.
        if (AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance().getApplicationContext())
                && needUsageStatsPermission && adapter != null){
            needUsageStatsPermission = false;
            adapter.setAndroidOAndNoPermission(needUsageStatsPermission);
        }
		// Runs on return from the details screens opened by app2SdListener. Each pending app is
		// looked up again, and one whose package is no longer found stays where it was.
		if (pendingApp2SdList != null && pendingApp2SdList.size() > 0) {
			Iterator<AppRecord> iterator = pendingApp2SdList.iterator();
			while (iterator.hasNext()) {
				AppRecord info = iterator.next();
				PackageManager pkgManger = getActivity().getPackageManager();
				try {
					PackageInfo packageInfo = pkgManger.getPackageInfo(
							info.getPkgName(), 0);
					String sourceDir = packageInfo.applicationInfo.sourceDir;
					// an app installed outside the internal app folders has been moved to the SD card
					if (!sourceDir.startsWith("/data/app")
							&& !sourceDir.startsWith("/system/app")) {
						info.setOnSdcard(true);
						installedList.remove(info);
						movedList.add(info);
					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Cleared so the same apps are not re-checked on the next resume.
			pendingApp2SdList.clear();
			adapter.notifyDataSetChanged();
			updateHeaderCount();
			updateFooterCount();
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				updateHeaderCount();
				updateFooterCount();
			}

		}

		((CustomTextView) getView().findViewById(R.id.bottom_button)).setText(getString(R.string.move_button));
		// Unchecks only the header box; updateBottomButton then recomputes its label from the
		// records' own check flags.
		setAllChecked(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if registered, since registration is skipped when moving is unsupported
		// or when setup threw.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * The dialog is shown only while the activity is not finishing, and its confirm callback is
	 * app2SdListener.
	 */
	private void showMoveDialog(List<AppRecord> infos) {
		Move2SdDialog move2sd = new Move2SdDialog(getActivity(), infos);
		move2sd.setListener(app2SdListener);
		if(getActivity().isFinishing()==false){
			try {
				
				move2sd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateBottomButton() {
		CustomTextView bottom = (CustomTextView) getView().findViewById(
				R.id.bottom_button);
		// The label shows the summed size of the checked apps as a disk-size string from
		// FileSizeUtil. For example, two checked apps of 10 MB and 5 MB give 15 MB. With nothing
		// checked, it shows the plain label.
		long total = adapter.getSelectedSize();
		if (total == 0) {
			bottom.setText(getString(R.string.move_button));
		} else {
			String value = FileSizeUtil.valueToDiskSize(total);
			bottom.setText(getString(R.string.move_button_format, value));
		}
	}

	private void updateHeaderCount() {
		TextView count = (TextView) headerLayout
				.findViewById(R.id.header_number);
		// Counts only apps still on internal storage, not moved ones.
		count.setText(String.valueOf(installedList.size()) + " Apps");
	}

	private void setAllChecked(boolean check) {
		// headerLayout is null when setupListView never ran, for example when moving is
		// unsupported.
		if (headerLayout != null) {
			((CheckBox) headerLayout.findViewById(R.id.all_check))
					.setChecked(check);
			updateBottomButton();
		}

	}

	private void updateFooterCount() {

		((TextView) footerView.findViewById(R.id.header_name))
				.setText(getString(R.string.moved_app, movedList.size()));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes rows each time the page becomes visible to the user.
		if (isVisibleToUser && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Drops the package named in the event from both lists, at most the first match in each. Each
	 * loop breaks right after remove, so the for-each iterator never steps on past the changed
	 * list.
	 */
	public void onEventMainThread(ProcessHolderBean event) {
		for (AppRecord info : installedList) {
			if (event.getMessage().getPkgName().equals(info.getPkgName())) {
				installedList.remove(info);
				break;
			}
		}
		adapter.notifyDataSetChanged();

		for (AppRecord info : movedList) {
			if (event.getMessage().getPkgName().equals(info.getPkgName())) {
				movedList.remove(info);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		updateHeaderCount();
		updateFooterCount();
	}

	/**
	 * Adds a user app that can be moved, matched by package name so repeated events add no
	 * duplicate. SD-card apps go to movedList; others go to installedList, which is then re-sorted
	 * by the saved mode.
	 */
	public void onEventMainThread(ProcessMessage event) {
		
		AppRecord info = event.getMessage();
		if (info != null && info.getType() == AppRecord.AppType.USER
				&& info.isIfCanBeMoved()) {

			if (info.isOnSdcard()) {
				boolean isFound = false;
				for(AppRecord item:movedList){
					if(item.getPkgName().equals(info.getPkgName())){
						isFound = true;
						break;
					}
				}
				
				if(!isFound){
					movedList.add(info);
					updateFooterCount();
				}
				
			} else {
				boolean isFound1 = false;
				for(AppRecord item:installedList){
					if(item.getPkgName().equals(info.getPkgName())){
						isFound1 = true;
						break;
					}
				}
				if(!isFound1){
					installedList.add(info);
					sortBy(sortMode);
					adapter.notifyDataSetChanged();
					updateHeaderCount();
				}
			}
		}

	}

	/**
	 * Marks the end of scanning. The list appears if either list has apps, so it shows even with
	 * moved apps only; otherwise the empty message appears.
	 */
	public void onEventMainThread(ScanSizeState event) {
		if (installedList.size() > 0 || movedList.size() > 0) {
			adapter.notifyDataSetChanged();
			showContent();
		} else {
			showEmpty(getString(R.string.no_app_move2sd));
		}
	}

	/**
	 * Tapping a row opens the move dialog for that one app. Positions at or past getCount belong
	 * to the footer, which handles its own clicks.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> list, View v, int position,
				long id) {
			if (position < adapter.getCount()) {
				AppRecord info = (AppRecord) list.getAdapter().getItem(position);

				List<AppRecord> infos = new ArrayList<AppRecord>();
				infos.add(info);
				showMoveDialog(infos);
			}

		}
	};
	
	
	 /**
	  * Menu ids 0, 1 and 2 match the sortMode values. Each choice is saved under move_def_sort
	  * with commit and applied at once; other ids only refresh the list.
	  */
	 PopupMenu.ItemClickListener movePopItemListener = new PopupMenu.ItemClickListener() {
			
			@Override
			public void onItemClick(int menuId) {
				switch (menuId) {
				case 0:
					sortMode = menuId;
					app.getGlobalSettingPreference().edit().putInt("move_def_sort", menuId).commit();
					sortBySize();
					break;
				case 1:
					sortMode = menuId;
					app.getGlobalSettingPreference().edit().putInt("move_def_sort", menuId).commit();
					sortByUpdateTime();
					break;
				case 2:
					sortMode = menuId;
					app.getGlobalSettingPreference().edit().putInt("move_def_sort", menuId).commit();
					sortByName();
					break;

				default:
					break;
				}
				adapter.notifyDataSetChanged();
			}
		};

	Move2SdDialog.Move2SdListener app2SdListener = new Move2SdDialog.Move2SdListener() {

		@Override
		public void onApp2SD(List<AppRecord> infos) {
			// The dialog's list replaces pendingApp2SdList, which onResume checks when the
			// fragment resumes.
			pendingApp2SdList = infos;
			FloatWindowManager.initInstance(Move2SdFragment.this.getActivity());
			for (AppRecord info : pendingApp2SdList) {
				ApplicationEx.showInstalledAppDetails(
						Move2SdFragment.this.getActivity(), info.getPkgName(),
						9);
			}
		}
	};

	/**
	 * Keeps the header box in step with the rows; it receives true only when every row is checked.
	 */
	CheckChangeListener checkChangeListener = new CheckChangeListener() {
		@Override
		public void onCheckChange(boolean bChecked) {
			setAllChecked(bChecked);
		}
	};

	/**
	 * Sorts by name with a Chinese-locale collator. The names are compared after control
	 * characters become spaces and all whitespace is removed. For example, "A\tB" becomes "AB".
	 */
	private void sortByName() {
		Collections.sort(adapter.getContents(), new Comparator<AppRecord>() {

			Collator collator = Collator.getInstance(Locale.CHINA);

			public int compare(AppRecord object1, AppRecord object2) {
				int ret = 0;

				// Names are filtered and stripped of whitespace anew on every comparison. A result
				// above zero gives 1 and equal gives 0; the else branch compares again and yields
				// -1.
				if (collator.compare(filter(object1.getName()).replaceAll("\\s*", ""),
						filter(object2.getName()).replaceAll("\\s*", "")) > 0) {
					ret = 1;
				} else if (collator.compare(filter(object1.getName()).replaceAll("\\s*", ""),
						filter(object2.getName()).replaceAll("\\s*", "")) == 0) {
					ret = 0;
				} else {

					if (collator.compare(filter(object1.getName()).replaceAll(
							"\\s*", ""), filter(object2.getName())
							.replaceAll("\\s*", "")) < 0) {
						ret = -1;
					} else if (collator.compare(filter(object1.getName())
							.replaceAll("\\s*", ""), filter(object2.getName())
							.replaceAll("\\s*", "")) == 0) {
						ret = 0;
					} else if (collator.compare(filter(object1.getName())
							.replaceAll("\\s*", ""), filter(object2.getName())
							.replaceAll("\\s*", "")) > 0) {
						ret = 1;
					}
				}

				return ret;
			}
		});
	}

	/**
	 * Orders by size, largest first. For sizes 30 and 10, compare(10, 30) returns 1, so 30 is
	 * placed before 10.
	 */
	private void sortBySize() {
		Collections.sort(adapter.getContents(), new Comparator<AppRecord>() {
			@Override
			public int compare(AppRecord lhs, AppRecord rhs) {
				int ret = 0;
				if ((lhs.getSize() - rhs.getSize()) > 0) {
					ret = -1;
				} else if ((lhs.getSize() - rhs.getSize()) < 0) {
					ret = 1;
				} else {
					ret = 0;
				}

				return ret;
			}
		});
	}

	/**
	 * Newest update first, using the same sign mapping as sortBySize.
	 */
	private void sortByUpdateTime() {
		Collections.sort(adapter.getContents(), new Comparator<AppRecord>() {
			@Override
			public int compare(AppRecord lhs, AppRecord rhs) {
				int ret = 0;
				if ((lhs.getLastUpdateTime() - rhs.getLastUpdateTime()) > 0) {
					ret = -1;
				} else if ((lhs.getLastUpdateTime() - rhs.getLastUpdateTime()) < 0) {
					ret = 1;
				} else {
					ret = 0;
				}

				return ret;
			}
		});
	}

	/**
	 * Adapter over the list it is given, stored by reference. The check state lives in each
	 * AppRecord, not in the views.
	 */
	public static class AppListAdapter extends BaseAdapter {

		private Context context;
		private List<AppRecord> contents;
		private CheckChangeListener checkListener;
		private ListView listView;
		private int sortMode = 0;
		private boolean androidOAndNoPermission;
		public AppListAdapter(Context context, List<AppRecord> contents,
				ListView listView, CheckChangeListener listener) {
			this.context = context;
			this.contents = contents;
			this.listView = listView;
			this.checkListener = listener;

		}

		@Override
		public int getCount() {
			return contents != null ? contents.size() : 0;
		}

		@Override
		public AppRecord getItem(int position) {
			return contents != null ? contents.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			AppRecord info = getItem(position);
			if (v == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = mInflater.inflate(R.layout.apk_manager_item, null);
			}
			// The position is stored as a tag because row views are reused; the click reads it
			// from the tag, not from the getView argument.
			v.setTag(Integer.valueOf(position));
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					AdapterView.OnItemClickListener listener = listView
							.getOnItemClickListener();
					// Forwards a row click to the ListView's item listener, passing null as the
					// view.
					listener.onItemClick(listView, null, position, 0);
				}
			});

			ImageView icon = (ImageView) v.findViewById(R.id.package_icon);

			// A new StorageHelper is built for every row drawn to load the icon. A null icon falls
			// back to the platform default.
			StorageHelper storageTools = new StorageHelper(context);
			Drawable appicon = storageTools.getAppIcon(info.getPkgName());

			if (appicon != null)
				icon.setImageDrawable(appicon);
			else
				icon.setImageResource(android.R.drawable.sym_def_app_icon);

			TextView name = (TextView) v.findViewById(R.id.apk_name);
			name.setText(info.getName());

			TextView desc = (TextView) v.findViewById(R.id.apk_desc);
			String dateString = DateTimeUtils.getDateStringFromLong(
					info.getLastUpdateTime(), context);
			desc.setVisibility(View.VISIBLE);
			desc.setText(dateString);

			TextView size = (TextView) v.findViewById(R.id.apk_size);
            // Sizes are hidden without the permission. A size of 0 shows the calculating text
            // until a real size arrives.
            if (androidOAndNoPermission){
                size.setVisibility(View.GONE);
            } else{
                if (info.getSize() == 0) {
                    size.setVisibility(View.VISIBLE);
                    size.setText(R.string.calculating);
                } else {
                    size.setVisibility(View.VISIBLE);
                    size.setText(FileSizeUtil.valueToDiskSize(info.getSize()));
                }
            }

			CheckBox checkBox = (CheckBox) v.findViewById(R.id.apk_check);
			checkBox.setTag(Integer.valueOf(position));
			if (info.isChecked()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// Writes the box state to the record at the tagged position, then reports whether all
			// rows are now checked.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox box = ((CheckBox) v);
					int position = (Integer) v.getTag();
					if (position < getCount()) {
						AppRecord info = getItem(position);
						info.setChecked(box.isChecked());
					}
					checkListener.onCheckChange(isAllCheck());
				}
			});

			return v;
		}

		public List<AppRecord> getContents() {
			return contents;
		}

		/**
		 * Checked apps, in the current display order.
		 */
		public List<AppRecord> getSelectedList() {
			List<AppRecord> selectedList = new ArrayList<AppRecord>();
			for (AppRecord info : contents) {
				if (info.isChecked()) {
					selectedList.add(info);
				}
			}
			return selectedList;
		}

		/**
		 * Sum of getSize over the checked records; 0 when none is checked.
		 */
		public long getSelectedSize() {
			long size = 0;
			for (AppRecord info : contents) {
				if (info.isChecked()) {
					size += info.getSize();
				}
			}

			return size;
		}

		public void changeAllCheckStatus(boolean isCheck) {
			for (AppRecord info : contents) {
				info.setChecked(isCheck);
			}

		}

		/**
		 * Also returns true for an empty list, since no record fails the check.
		 */
		public boolean isAllCheck() {
			for (AppRecord info : contents) {
				if (!info.isChecked()) {
					return false;
				}
			}
			return true;
		}

        public void setAndroidOAndNoPermission(boolean androidOAndNoPermission){
            this.androidOAndNoPermission = androidOAndNoPermission;
        }

	}

	public interface CheckChangeListener {
		void onCheckChange(boolean allChecked);
	}

	/**
	 * Replaces control characters below 32 and DEL (127) with spaces; null or empty input gives
	 * "". For example, "a\nb" becomes "a b".
	 */
	public static String filter(String str) {
		if (str != null && str.length() > 0) {
			char[] inputCharArr = str.toCharArray();
			for (int i = 0; i < inputCharArr.length; i++) {
				if (inputCharArr[i] < 32 || inputCharArr[i] == 127)
					inputCharArr[i] = 32;
			}
			str = new String(inputCharArr);
		} else
			return "";

		return str;
	}

	/**
	 * Applies the sort for a stored mode; unknown values leave the order as it is.
	 */
	private void sortBy(int isDescMode) {
		switch (isDescMode) {
		case 0:
			sortBySize();
			break;
		case 1:
			sortByUpdateTime();
			break;
		case 2:
			sortByName();
			break;

		default:
			break;
		}

	}
	
	private boolean isSupportApp2Sd() {

		boolean isSupport = ((ApplicationEx) getActivity().getApplication())
				.getGlobalSettingPreference().getBoolean(
						"support_app2sd", false);

		// The stored flag can be overridden to true by DeviceUtils.isSumsang.
		if (!isSupport && DeviceUtils.isSumsang())
			isSupport = true;

		return isSupport;
	}

	/**
	 * showEmpty, showContent and showLoading each show one of the three layouts and hide the other
	 * two. showContent also turns on the activity's sort display.
	 */
	private void showEmpty(String msg) {
		getView().findViewById(R.id.content_layout).setVisibility(View.GONE);
		getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
		TextView text = (TextView) getView().findViewById(R.id.empty_view)
				.findViewById(R.id.empty_text);
		text.setText(msg);
	}

	private void showContent() {
		((ApkManagerActivity) getActivity()).setMove2SDSortDisplay(true);
		getView().findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.empty_view).setVisibility(View.GONE);
		getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
	}

	private void showLoading() {
		getView().findViewById(R.id.content_layout).setVisibility(View.GONE);
		getView().findViewById(R.id.empty_view).setVisibility(View.GONE);
		getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
	}

}

/*
 * Collects the paths of .apk files under a list of root directories and keeps that collection
 * current. startWatching walks each root recursively, starts a DirWatcher on each directory less
 * than four levels deep (up to a count cap), and adds every .apk file it meets to the set shared
 * with the application. Each DirWatcher passes events to onEvent with the full path. onEvent
 * removes deleted .apk paths, adds created ones, and starts watching new shallow directories.
 * Directories met after the cap is reached are gathered in leftScanPaths and handed to the
 * application.
 */
package unnamed;

import android.content.Context;
import android.os.FileObserver;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class ApkFileObserver extends FileObserver {
	public static int DEFAULT_CODE = 4040;
	
	List<DirWatcher> dirObservers;
	Set<String> apkList;
	List<String> scanPaths;
	
	/**
	 * Number of DirWatchers started from the walk or from CREATE events; the 800 cap is checked
	 * against it.
	 */
	int dirCount = 0;
	int eventMask;
	private Context context;
	private ApplicationEx app;
	
	private Set<String> leftScanPaths;
	
	public ApkFileObserver(List<String> scanPaths, Context context, int eventMask) {
		// scanPaths must not be empty. The base observer is bound to the first root, but the
		// overridden startWatching never calls super, so only DirWatchers deliver events.
		super(scanPaths.get(0), eventMask);
		this.scanPaths = scanPaths;
		this.eventMask = eventMask;
		dirCount = 0;
		this.context = context;
		app = (ApplicationEx) context.getApplicationContext();
		// The set is shared with the application; every add and remove here synchronizes on the
		// set itself.
		apkList = app.getObserverApkList();
	}
	
	public ApkFileObserver(List<String> scanPaths, Context context) {
		this(scanPaths, context, CREATE | DELETE);
	}
	
	@Override
	public void startWatching() {
		// A repeated call while already watching does nothing; stopWatching sets dirObservers back
		// to null so watching can start again.
		if (dirObservers != null) {
			return;
		}
		dirObservers = new ArrayList<DirWatcher>();
		dirCount = 0;
		leftScanPaths = new HashSet<String>();
		for (String path : scanPaths) {
			watchPath(path);
		}
		app.setLeftScanPathList(leftScanPaths);
	}
	
	@Override
	public void stopWatching() {
		if (dirObservers == null) {
			return;
		}
		for (int i = 0; i < dirObservers.size(); i++) {
			dirObservers.get(i).stopWatching();
		}
		dirObservers.clear();
		dirObservers = null;
	}
	
	
	

	@Override
	public void onEvent(int event, String path) {
		
		// Masking with ALL_EVENTS drops flag bits the kernel may add, such as the is-directory
		// bit, so a plain DELETE or CREATE still matches.
		switch (event&ALL_EVENTS) {
			case DELETE:
				try {
					// the file is already gone when DELETE arrives, so only the path is checked
					if (path.endsWith(".apk") && apkList != null && apkList.contains(path)) {
						synchronized (apkList) {
							apkList.remove(path);
						}
					}
				} catch (Exception ignore) {
				}
				break;
				
			case CREATE:
				try {
					File file = new File(path);
					if (file.exists() && file.isDirectory()) {
						int level = getPathDepth(context, file.getAbsolutePath());
						// Depth counts segments below the matching root, so with root /sdcard a
						// new /sdcard/a/b gives 2 and is watched, while /sdcard/a/b/c/d gives 4
						// and is not; 0 means the root itself or no matching root.
						if (dirCount < 800 && level != 0 && level < 4) {
							dirCount ++;
							DirWatcher dirWatcher = new DirWatcher(path, eventMask);
							dirObservers.add(dirWatcher);
							dirWatcher.startWatching();
						}
						// A created directory is watched but not walked, so files already inside
						// it are not collected.
						break;
					}
					if(path.endsWith(".apk") && apkList!=null && file.exists() && file.isFile()){
						synchronized (apkList) {
							apkList.add(file.getAbsolutePath());
						}
					}
				} catch (Exception ignore) {
				}
				break;
				
				default:
					break;
		}
		
	}
	
	
	/**
	 * Takes the remainder after the first root that is a prefix of filePath and counts its
	 * separator-delimited segments. For example, "/sdcard/Download/x" under "/sdcard" gives
	 * "/Download/x", which is 2. An empty path or one under no root gives 0.
	 */
	private int getPathDepth(Context context, String filePath) {
		int result = 0;
		try {
			if (!TextUtils.isEmpty(filePath)) {
				
				String scanPath = "";
					
				for (String item : scanPaths) {
					if (filePath.indexOf(item) == 0) {
						scanPath = filePath.substring(item.length());
						
						break;
					}
				}
				
				StringTokenizer stringtokener = new StringTokenizer(scanPath, File.separator, false);
				return stringtokener.countTokens();
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	
	
	/**
	 * Holds the rule database lock while reading the ignored-folder list. Returns true when the
	 * part of apkPath after a matching root equals an ignored folder or a whitelist name, ignoring
	 * case.
	 */
	private boolean isExcludedApk(String apkPath) {
		synchronized (CacheRuleManager.getInstance().getmDbLock()) {
			List<String> listApkIgnoredFolders = CacheRuleManager.getInstance().getApkScanPathConstantList();
			Iterator<String> iterator = listApkIgnoredFolders.iterator();
			
			String scanpath = null;
			String rootPath = null;
			
			// There is no break and indexOf matches anywhere in the path, so the last root
			// contained in apkPath decides rootPath.
			for (int p = 0; p < scanPaths.size(); p++) {
				String path = scanPaths.get(p);
				int idx = apkPath.indexOf(path);
				if (idx != -1) {
					scanpath = path;
					rootPath = apkPath.substring(scanpath.length());
				}
			}
			
			String item;
			while(iterator.hasNext())
			{
				item = iterator.next();
				
				if (rootPath.toLowerCase().equals(item.toLowerCase())) {
					return true;
				}
			}
			
			for (String whiteListName : ApkWhiteListHolder.getWhiteListforApk()) {
				if (rootPath.toLowerCase().equals(whiteListName.toLowerCase())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	private void watchPath(String path) {
		File file = new File(path);
		walkAndWatch(file);
		
	}
	
	/**
	 * Recursive walk. Directories four or more levels deep are skipped entirely. Below the cap,
	 * each directory is watched and its children are walked. Past the cap, a path containing
	 * "lionbackup" is still watched but not walked, and any other directory is recorded in
	 * leftScanPaths and walked without a watcher, so its .apk files are still collected.
	 */
	private void walkAndWatch(File file){
		if (!file.exists()) {
			return;
		}
		if (isExcludedApk(file.getAbsolutePath())) {
			return;
		}
		
		if (file.isDirectory()) {
			int depth = getPathDepth(context, file.getAbsolutePath());
			if (depth >= 4) {
				return;
			} else {
				// Uses <=, so the walk can start 801 watchers, one more than the CREATE path
				// allows.
				if (dirCount <= 800) {
					
					dirCount ++;
					DirWatcher dirWatcher = new DirWatcher(file.getAbsolutePath(), eventMask);
					dirWatcher.startWatching();
					dirObservers.add(dirWatcher);
					try {
						File[] subFiles = file.listFiles();
						if (subFiles == null) {
							return;
						}
						for (File subFile : subFiles) {
							walkAndWatch(subFile);
						}
						return;
					} catch (OutOfMemoryError e) {
						return;
					}
				} else {
					if (file.getAbsolutePath().toLowerCase().contains("lionbackup")) {
						DirWatcher dirWatcher = new DirWatcher(file.getAbsolutePath(), eventMask);
						dirWatcher.startWatching();
						dirObservers.add(dirWatcher);
						return;
					} else {
						leftScanPaths.add(file.getAbsolutePath());
						try {
							File[] subFiles = file.listFiles();
							if (subFiles == null) {
								return;
							}
							for (File subFile : subFiles) {
								walkAndWatch(subFile);
							}
							return;
						} catch (OutOfMemoryError e) {
							return;
						}
						
					}
				}
			}
		} else {
			if (file.getAbsolutePath().endsWith(".apk")) {
				synchronized (apkList) {
					apkList.add(file.getAbsolutePath());
				}
			}
			
			return;
		}
	}
	
	class DirWatcher extends FileObserver {
		private String path;
		
		public DirWatcher(String path, int mask) {
			super(path, mask);
			this.path = path;
		}
		
		@Override
		public void onEvent(int event, String file) {
			// FileObserver reports names relative to the watched directory, so the directory is
			// prefixed to give onEvent an absolute path.
			String newPath = path + "/" + file;
			ApkFileObserver.this.onEvent(event, newPath);
		}
	}
}

/*
 * Receives a package's size statistics through the system stats callback and copies each size
 * field onto the AppRecord given at construction. It then stores a total, the package name and a
 * data size through the record's setters.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

public class PackageStatsObserver extends IPackageStatsObserver.Stub {
	
	AppRecord appInfo = null;
	public PackageStatsObserver(AppRecord appInfo)
	{
		this.appInfo=appInfo;
	}
	
	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		
		long cache = pStats.cacheSize;
		appInfo.statsCacheSize=pStats.cacheSize;
		
		long data = pStats.dataSize;
		appInfo.statsDataSize=pStats.dataSize;
		
		long code = pStats.codeSize;
		appInfo.statsCodeSize=pStats.codeSize;
		
		
		String name = pStats.packageName;
		appInfo.statsPackageName=pStats.packageName;
		
		
		// The external size fields are read only on API 14 and up; below that the total covers
		// cache, data and code alone.
		if(Build.VERSION.SDK_INT>=14){
			long ecode = pStats.externalCodeSize;
			appInfo.statsExternalCodeSize=pStats.externalCodeSize;
			long ecache = pStats.externalCacheSize;
			appInfo.statsExternalCacheSize=pStats.externalCacheSize;
			long edata = pStats.externalDataSize;
			appInfo.statsExternalDataSize=pStats.externalDataSize;
			long emedia = pStats.externalMediaSize;
			appInfo.statsExternalMediaSize=pStats.externalMediaSize;
			long eobb = pStats.externalObbSize;
			appInfo.statsExternalObbSize=pStats.externalObbSize;
			
			
			// Sums all eight sizes: cache 1, data 2, code 3 and each external size 1 give 6 + 5 =
			// 11.
			long totalCache  = cache+data+code+ecode+ecache+edata+emedia+eobb;
			
			appInfo.statsTotalSize=totalCache;
			
			
			appInfo.setPackageName(name);
			appInfo.setSize(totalCache);
			// The data size counts internal plus external data, so with those values it is 2 + 1 =
			// 3.
			appInfo.setAppDataSize(data + edata);
			
			
		}else{
			
			long totalCache  = cache+data+code;
			appInfo.statsTotalSize=totalCache;
			
			
			appInfo.setPackageName(name);
			appInfo.setSize(totalCache);
			appInfo.setAppDataSize(data );
			
		}
		
	
	}

}

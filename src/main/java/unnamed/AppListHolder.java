/*
 * Holds one replaceable list of AppInfo entries behind a getter and setter.
 */
package unnamed;

import java.util.ArrayList;

public class AppListHolder {

	private ArrayList<AppInfo> appList;
	
	public ArrayList<AppInfo> getApplist() {
		return appList;
	}

	public void setApplist(ArrayList<AppInfo> applist) {
		this.appList = applist;
	}
	
	
}

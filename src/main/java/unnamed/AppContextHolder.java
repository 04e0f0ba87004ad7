/*
 * Lazily creates one shared holder for the application object; the argument is used only on the
 * first call and ignored afterwards.
 */
package unnamed;

import com.fentedex.powerclean.ApplicationEx;

public class AppContextHolder {
	
	private static AppContextHolder instance;
	
	private ApplicationEx application;

	public static AppContextHolder getInstance(ApplicationEx application)
	{
		if(instance == null)
		{
			instance = new AppContextHolder(application);
		}
		return instance;
	}

	private AppContextHolder(ApplicationEx application)
	{
		this.application = application;
	}
}

/*
 * Supplies tuning values for high-temperature notifications, read from the JSON string that
 * HighTempConfig.getParamHighTempNotification returns for the application. Each public getter
 * calls a private reader, which fetches and parses the string afresh on every call. The reader
 * yields the named key, or 0 when the string is null, cannot be parsed or lacks the key, and the
 * getter then replaces 0 with its default. A stored 0 therefore cannot be told apart from a
 * missing value. The single instance keeps the application passed on the first getInstance call.
 */
package unnamed;

import com.fentedex.powerclean.ApplicationEx;

import org.json.JSONObject;

public class TempNotificationConfig
{

	private static TempNotificationConfig instance;

	private ApplicationEx application;

	public static TempNotificationConfig getInstance(ApplicationEx application)
	{
		if (instance == null)
		{
			instance = new TempNotificationConfig(application);
		}
		return instance;
	}

	private TempNotificationConfig(ApplicationEx application)
	{
		this.application = application;
	}

	/**
	 * 每次优化的间隔 为空，那么默认是10分钟
	 */
	public long getBoostIntervalforTemp()
	{
		// Example: with no lastBoostOverTime key the reader gives 0, so the result is 10 * 60 *
		// 1000 = 600000 ms.
		long r = readLastBoostOverTime();
		if (r == 0)
		{
			r = 10 * 60 * 1000;
		}
		return r;
	}

	private long readLastBoostOverTime()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				// optLong returns the fallback 0 when the key is absent or its value is not
				// numeric.
				long  lastBoostOverTime = jsonObject.optLong("lastBoostOverTime", 0);
				return lastBoostOverTime;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * 安全温度线上升的幅度 为空，那么默认是3
	 */
	public int getJumpValueforTemp()
	{
		// A jumpValue of 0 in the JSON still comes back as 3, so zero cannot be configured here.
		int r = readJumpValue();
		if (r == 0)
		{
			r = 3;
		}
		return r;
	}

	private int readJumpValue()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int jumpValue = jsonObject.optInt("jumpValue", 0);
				return jumpValue;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * 连续检测时间间隔，默认是10s
	 */
	public long getContinuousCheckforTemp()
	{
		long r = readContinuousCheck();
		if (r == 0)
		{
			r = 10000;
		}
		return r;
	}

	private long readContinuousCheck()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				long  continuousCheck = jsonObject.optLong("continuousCheck", 0);
				return continuousCheck;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * 连续检测的次数，为空，那么默认是2次
	 */
	public int getContinuousCheckTimesforTemp()
	{
		// Negative counts pass through unchanged; only exactly 0 is replaced by 2.
		int r = readContinuousCheckTimes();
		if (r == 0)
		{
			r = 2;
		}
		return r;
	}

	private int readContinuousCheckTimes()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int  continuousCheckTimes = jsonObject.optInt("continuousCheckTimes", 0);
				return continuousCheckTimes;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * cpu使用占比阀值，为空，那么默认是5%
	 */
	public int getCpuUsageThresholdforTemp()
	{
		int r = readCpuUsageThreshold();
		if (r == 0)
		{
			r = 5;
		}
		return r;
	}

	/**
	 * Reads cpuUsageThreshold as an int; org.json's optInt truncates a fractional value such as
	 * 5.9 to 5.
	 */
	private int readCpuUsageThreshold()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int cpuUsageThreshold = jsonObject.optInt("cpuUsageThreshold", 0);
				return cpuUsageThreshold;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * 推送开始时间
	 */
	public int getTempNotificationStart()
	{
		// startTime and endTime both fall back to 7 when they are absent or 0.
		int r = readStartTime();
		if (r == 0)
		{
			r = 7;
		}
		return r;
	}

	private int readStartTime()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int  startTime = jsonObject.optInt("startTime", 0);
				return startTime;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * 推送结束时间
	 */
	public int getTempNotificationEnd()
	{
		int r = readEndTime();
		if (r == 0)
		{
			r = 7;
		}
		return r;
	}

	private int readEndTime()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int  endTime = jsonObject.optInt("endTime", 0);
				return endTime;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * Temperature threshold from the tempThreshold key, with ApplicationEx.defaultTempThreshold
	 * used in place of 0.
	 */
	public int getTempThresholdforTempNotification()
	{
		int r = readTempThreshold();
		if (r == 0)
		{
			r = ApplicationEx.defaultTempThreshold;
		}
		return r;
	}

	private int readTempThreshold()
	{
		String json = HighTempConfig.getParamHighTempNotification(application);
		if (json != null)
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int tempThreshold = jsonObject.optInt("tempThreshold", 0);
				return tempThreshold;
			} catch (Exception e)
			{
				return 0;
			}
		return 0;
	}

}

package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fentedex.powerclean.main.MainActivity;

public class PermissionFlow {
	private OnEndListener endListener;
	private RestartGuideManager guide;

	/**
	 * guide must be set through setGuide before this call and before the result arrives.
	 */
	public void requestPermissions(final MainActivity activity) {
		// Request code 1001 must match the one checked in onRequestPermissionsResult.
		PermissionUtils.checkAndRequestMorePermissions(activity,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
				1001, new PermissionUtils.PermissionCallback() {
					@Override
					public void onHasPermission() {
						readImei(activity);
						// With a guide, the end listener is handed to it and fires from there;
						// otherwise it fires right away.
						if (guide.isNeedShowGuide(activity)) {
							guide.setOnEndListener(endListener);
							guide.showGuideDialog(activity);
						} else {
							if (endListener != null) {
								endListener.onEnd();
							}
						}
					}
				});
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	private void readImei(MainActivity activity) {
		final TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// getImei from Android O on, getDeviceId before it.
			AnalyticsConfig.onImeiReceived(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId());
		}
	}

	public void onRequestPermissionsResult(MainActivity activity, int requestCode) {
		if (requestCode == 1001) {
			// Only READ_PHONE_STATE is checked; the guide or end callback follows whether the
			// permissions were granted or denied.
			if (PermissionUtils.checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
				readImei(activity);
			}
			if (guide.isNeedShowGuide(activity)) {
				guide.setOnEndListener(endListener);
				guide.showGuideDialog(activity);
			} else {
				if (endListener != null) {
					endListener.onEnd();
				}
			}
		}

	}

    public void setGuide(RestartGuideManager guide) {
        this.guide = guide;
    }

    public void setOnEndListener(OnEndListener endListener) {
		this.endListener = endListener;
	}

	public interface OnEndListener {
		public void onEnd();
	}
}

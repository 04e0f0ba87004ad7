/*
 * Shows a main-page card for notification quieting. A click logs an analytics count, then opens
 * QuietNotificationsActivity when the quiet_notifications_switch preference is on and the
 * notification listener is enabled. Otherwise it opens the intro screen with type 1 (switch on,
 * listener off) or type 0 (switch off). Afterwards the registered CardRemoveListener, if any,
 * removes the card.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsActivity;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsIntroActivity;
import com.fentedex.util.fontIcon.FontIconDrawable;

public class RecommendNotificationFragment extends MainPagerFragment {
    /**
     * Set through setMainPagerChangerListener and may stay null, so the click checks it before
     * use.
     */
    private CardRemoveListener mainPagerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.img_arrow_right).setBackgroundDrawable(FontIconDrawable.inflate(getContext(), R.xml
                .font_icon49));
        LinearLayout shadow = (LinearLayout) getView().findViewById(R.id.shadow);
        shadow.setBackgroundDrawable(ThemeHelper.getMainPageThemDrawableRadius(getContext()));
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.countMainPagePromptFlurry(getContext(),1,
                        "Notification Cleaner");

                // A failure to start an activity is only logged, and the card is still removed
                // afterwards.
                try {
                    if (QuietPreferences.getPreference(getContext()).getBoolean("quiet_notifications_switch", false)) {
                        if (NotificationListenerChecker.isEnabled(getContext().getApplicationContext())) {
                            Intent quietSettingsIntent = new Intent(getActivity(), QuietNotificationsActivity.class);
                            startActivity(quietSettingsIntent);
                        } else {
                            Intent quietSettingsIntent = new Intent(getActivity(), QuietNotificationsIntroActivity.class);
                            quietSettingsIntent.putExtra("type", 1);
                            startActivity(quietSettingsIntent);
                        }
                    } else {
                        Intent quietSettingsIntent = new Intent(getActivity(), QuietNotificationsIntroActivity.class);
                        quietSettingsIntent.putExtra("type", 0);
                        startActivity(quietSettingsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mainPagerListener != null) {
                    mainPagerListener.removeCard();
                }

            }
        });
    }

    @Override
    public void setMainPagerChangerListener(CardRemoveListener listener) {
        this.mainPagerListener = listener;
    }

    /**
     * Reports the card's feature as on from the same switch, and false while getContext() is null.
     */
    @Override
    public boolean determineMainPagerCardFunctionOpen() {
        if (getContext() != null) {
            return QuietPreferences.getPreference(getContext()).getBoolean("quiet_notifications_switch", false);
        } else {
            return false;
        }

    }
}

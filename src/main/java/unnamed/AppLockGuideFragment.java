package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.AppLockSettingActivity;
import com.fentedex.powerclean.locker.ApplockStep1Activity;

/**
 * The home page's app-lock card: a tap opens the app-lock setup (or its settings once it is on)
 * and removes the card.
 */
public class AppLockGuideFragment extends MainPagerFragment {
    private CardRemoveListener mainPagerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_applock_guide, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View shadow = getView().findViewById(R.id.shadow);
        shadow.setBackgroundDrawable(ThemeHelper.getMainPageThemDrawableRadius(getContext()));
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.countMainPagePromptFlurry(getContext(), 2, "App Lock");
                if (AppLockSettings.isApplockOpen()) {
                    startActivity(new Intent(getActivity(), AppLockSettingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ApplockStep1Activity.class));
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

    @Override
    public boolean determineMainPagerCardFunctionOpen() {
        return AppLockSettings.isApplockOpen();
    }
}

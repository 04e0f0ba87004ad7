/*
 * Shows a power boost card in the main pager with up to three app icons from
 * MainPagerCardManager's package list and a text holding the app count. Tapping the card opens
 * PowerBoostActivity and asks the CardRemoveListener to remove the card. MainPageFragment sets
 * that listener through setMainPagerChangerListener before adding the card, and in onResume it
 * drops the card once determineMainPagerCardFunctionOpen returns true.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.PowerBoostActivity;

import java.util.ArrayList;
import java.util.List;

public class PowerBoostCardFragment extends MainPagerFragment {
    private CardRemoveListener removeListener;
    private List<ImageView> iconViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mainpager_powerboost, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView recommendButton = (TextView) getView().findViewById(R.id.recommend_button);
        RelativeLayout shadow = (RelativeLayout) getView().findViewById(R.id.shadow);

        // The list must be filled before setupAppIcons runs, because that method reads it by
        // index.
        iconViews = new ArrayList<>();
        collectIconViews();
        setupAppIcons();

        recommendButton.setTextColor(ThemeHelper.getThemColor());
        recommendButton.setBackgroundDrawable(ThemeHelper.getMainPageThemDrawable(getContext()));

        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.countMainPagePromptFlurry(getContext(), 1, "PowerBoost Cleaner");
                Intent intent = new Intent(getActivity(), PowerBoostActivity.class);
                startActivity(intent);
                // The listener is MainPageFragment, which removes this page 500 ms after the call.
                if (removeListener != null) {
                    removeListener.removeCard();
                }
            }
        });
    }

    private void setupAppIcons() {
        StorageHelper utils = new StorageHelper(getActivity());
        List<String> pkgNames = MainPagerCardManager.getAddPowerBoostPackageName();
        // A null list returns before the count text is set, leaving the layout's own text.
        if (pkgNames == null) return;

        // Package names map by index onto iv1, iv2 and iv3. For example, two names fill iv1 and
        // iv2 and leave iv3 at its layout visibility.
        for (int i = 0; i < pkgNames.size(); i++) {
            ImageView imageView = iconViews.get(i);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(utils.getAppIcon(pkgNames.get(i)));
        }

        TextView text = (TextView) getView().findViewById(R.id.main_pager_powerboost_text);
        // The app count is inserted as a string into the resource, and Html.fromHtml renders any
        // markup the resource contains.
        String t = getString(R.string.main_pager_powerboost_text, String.valueOf(MainPagerCardManager.getPowerBoostAppSize()));
        text.setText(Html.fromHtml(t));
    }

    private void collectIconViews() {
        ImageView iv1 = (ImageView) getView().findViewById(R.id.iv1);
        ImageView iv2 = (ImageView) getView().findViewById(R.id.iv2);
        ImageView iv3 = (ImageView) getView().findViewById(R.id.iv3);

        iconViews.add(iv1);
        iconViews.add(iv2);
        iconViews.add(iv3);
    }

    @Override
    public void setMainPagerChangerListener(CardRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean determineMainPagerCardFunctionOpen() {
        // Returns true once lastpowerboosttime holds a nonzero value; while it is unset, the
        // default 0 keeps the card.
        return ApplicationEx.getInstance().getGlobalSettingPreference().getLong("lastpowerboosttime", 0) != 0;
    }
}

package unnamed;

import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Every callback defaults to a no-op. onAdLoaded returns false by default, so a slot keeps no
 * loaded ad unless the listener overrides it.
 */
public abstract class AdListener {
    public void onAdImpression(String adKey) {}
    public void onAdClick(String adKey) {}
    public void onAdClose(String adKey) {}
    public void onNoshow() {}
    public ArrayList<String> getDefaultPriorityAd() { return null; }
    /**
     * 广告加载成功，但是能不能在本处于优先级就不一定了
     * 总共有两种广告位
     * 1) 相对全屏的广告位，例如Splash、fullscreen video、interaction express等，自带容器，不需要宿主Activity提供容器
     * 2) 提供容器，嵌入到容器中的广告位，需要宿主Activity提供容器，例如Banner
     * @param adKey
     * @param ad 目前对应的广告实例，类型是一致的
     * @return true 该广告可以在本处展示，并记录下
     *         false 当前优先级较低，不展示
     */
    public boolean onAdLoaded(String adKey, Object ad) { return false; }

    /**
     *
     * @return 广告展示的容器，不需要父容器，需要嵌入到父容器中的广告位来实现
     */
    public FrameLayout getAdContainer() { return null; }
}

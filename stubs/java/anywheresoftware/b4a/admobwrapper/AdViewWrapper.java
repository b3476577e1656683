// Stand-in for the AdMob AdViewWrapper: an empty real View; no ad is requested or shown.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    @Override
    protected View createView(BA ba) {
        // Only a plain View is created, where the AdMob wrapper holds an AdView.
        return new View(ba.context);
    }

    /** Ads are not served here, so there is nothing to load. */
    public void LoadAd() {
    }
}

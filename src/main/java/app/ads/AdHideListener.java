/*
 * Hides both the ad layout and its container when the a(int) callback is invoked with an error
 * code, so the ad slot takes no space on screen.
 */
package app.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AdHideListener extends a2.b_2 {
    public final LinearLayout adLayout;
    public final RelativeLayout adContainer;

    public AdHideListener(NativeAdHelper parentManager, LinearLayout adLayout, RelativeLayout adContainer) {
        this.adLayout = adLayout;
        this.adContainer = adContainer;
    }

    @Override
    public void a(int errorCode) {
        // GONE rather than INVISIBLE, so neither view keeps its layout space.
        adLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }
}

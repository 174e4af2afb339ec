/*
 * When an ad has loaded, replaces whatever adLayout held with one TextView showing the text that
 * ad.b() returns. The TextView is built on the activity that parentManager holds, and then both
 * adLayout and adContainer are shown.
 */
package app.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c2.g_2;

/**
 * Shows a loaded Google native ad in adLayout and makes both the layout and its container visible.
 */
public class GoogleNativeAdListener implements g_2.a {
    public final NativeAdHelper parentManager;
    public final RelativeLayout adContainer;
    public final LinearLayout adLayout;

    public GoogleNativeAdListener(NativeAdHelper parentManager, RelativeLayout adContainer, LinearLayout adLayout) {
        this.parentManager = parentManager;
        this.adContainer = adContainer;
        this.adLayout = adLayout;
    }

    @Override
    public void a(g_2 ad) {
        TextView headline = new TextView(parentManager.activity);
        headline.setText(ad.b());
        // Clearing first keeps a second load from stacking a second headline under the first.
        adLayout.removeAllViews();
        adLayout.addView(headline);
        adLayout.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
    }
}

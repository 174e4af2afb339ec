/*
 * Handles the result of a Facebook native banner load by switching between a Google AdView and a
 * custom banner drawn in adContainer. On success it hides the AdView, shows adContainer,
 * unregisters earlier views, inflates the nativebanner layout into adContainer, fills it from the
 * ad's metadata and registers the title and call-to-action for clicks. On error, only if the
 * banner never loaded, it shows the AdView, hides adContainer and passes the AdView a new request
 * built with a2.d_2.a.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.welmero.infotech.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdListener implements NativeAdListener {
    public final ActivityHolder activityHolder;
    public final NativeBannerAd nativeBannerAd;
    public final AdView adView;
    public final RelativeLayout adContainer;

    public NativeBannerAdListener(ActivityHolder activityHolder, NativeBannerAd nativeBannerAd, AdView adView, RelativeLayout adContainer) {
        this.activityHolder = activityHolder;
        this.nativeBannerAd = nativeBannerAd;
        this.adView = adView;
        this.adContainer = adContainer;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only a banner that never loaded falls back, so an error that arrives after a successful
        // load does not hide a banner already on screen.
        if (!nativeBannerAd.isAdLoaded()) {
            adView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            a2.d_2 adRequest = new a2.d_2.a().a();
            adView.a(adRequest);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
         /*
          Render the Native Ad Template
         */
        adView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);

        // Unregistering first detaches views from any earlier registration before the newly
        // inflated views are registered.
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(activityHolder.activity);
        // This local adView shadows the AdView field. From here to the end of the method, adView
        // means the inflated banner, not the AdView.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativebanner, adContainer, false);
        adContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activityHolder.activity, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is passed separately. Only the title and the button are registered as
        // clickable.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}

/*
 * Reacts to the result of a Facebook native ad load by switching between two ad slots on screen.
 * On success it shows nativeAdLayout, hides adLayout, inflates fb_native_ad_unit into
 * nativeAdLayout, fills it from the ad's metadata and registers the title and call-to-action for
 * clicks. On error, if the ad never loaded, it shows adLayout instead. When
 * parentManager.canLoadAd allows, it also builds a loader for the google_native unit, which hands
 * results to GoogleNativeAdListener and AdHideListener. The views passed in at construction are
 * shared with those fallback listeners, so all three toggle the same slots.
 */
package app.ads;

import a2.l_2;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b3.a22;
import b3.h22;
import b3.i9;
import b3.m22;
import b3.m3_2;
import b3.o12;
import b3.t22;
import b3.w0_2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.welmero.infotech.videoplayer.R;

import d.r_2;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewListener implements NativeAdListener {
    /**
     * Supplies the activity used for inflation and lookups, and the canLoadAd check that gates the
     * fallback.
     */
    public final NativeAdHelper parentManager;

    public final NativeAd nativeAd;
    public final LinearLayout adLayout;
    public final NativeAdLayout nativeAdLayout;
    public final RelativeLayout adContainer;

    public NativeAdViewListener(NativeAdHelper parentManager, NativeAd nativeAd, LinearLayout adLayout, NativeAdLayout nativeAdLayout, RelativeLayout adContainer) {
        this.parentManager = parentManager;
        this.nativeAd = nativeAd;
        this.adLayout = adLayout;
        this.nativeAdLayout = nativeAdLayout;
        this.adContainer = adContainer;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FBAudienceNetwork", "Native ad failed to load: " + adError.getErrorMessage());
        // The fallback runs only when no ad has loaded, so an error that arrives after a
        // successful load does not swap out an ad already on screen.
        if (!nativeAd.isAdLoaded()) {
            // adLayout becomes the visible slot for the fallback ad while the Facebook layout is
            // hidden.
            adLayout.setVisibility(View.VISIBLE);
            nativeAdLayout.setVisibility(View.GONE);

            // Fall back to a Google native ad
            if (parentManager.canLoadAd(parentManager.activity)) {
                Activity activity = parentManager.activity;
                String adUnitId = activity.getString(R.string.google_native);
                r_2.b(activity, "context cannot be null");
                a22 clientFactory = m22.j.b;
                i9 adapterCreator = new i9();
                a2.c_2 adLoader = null;
                // The builder comes from h22 and is cast to t22, the type whose a(...) overloads
                // and l0() the steps below call.
                t22 adLoaderBuilder = (t22) new h22(clientFactory, activity, adUnitId, adapterCreator).a(activity, false);
                // GoogleNativeAdListener receives adContainer and adLayout, the same views this
                // listener toggles.
                GoogleNativeAdListener loadedListener = new GoogleNativeAdListener(parentManager, adContainer, adLayout);
                // Each builder step has its own try block. A RemoteException in one step is
                // logged, and the later steps still run.
                try {
                    adLoaderBuilder.a(new m3_2(loadedListener));
                } catch (RemoteException e) {
                    v2.d_2.d("Failed to add google native ad listener", e);
                }
                l_2.a videoOptionsBuilder = new l_2.a();
                videoOptionsBuilder.a = false;
                l_2 videoOptions = new l_2(videoOptionsBuilder, null);
                c2.c_2.a nativeOptionsBuilder = new c2.c_2.a();
                nativeOptionsBuilder.e = videoOptions;
                c2.c_2 nativeAdOptions = nativeOptionsBuilder.a();
                try {
                    adLoaderBuilder.a(new w0_2(nativeAdOptions));
                } catch (RemoteException e) {
                    v2.d_2.d("Failed to specify native ad options", e);
                }
                // AdHideListener is attached through o12. When its a(int errorCode) callback runs,
                // it hides both adLayout and adContainer, so the slot disappears when neither
                // source fills it.
                AdHideListener hideListener = new AdHideListener(parentManager, adLayout, adContainer);
                try {
                    adLoaderBuilder.a(new o12(hideListener));
                } catch (RemoteException e) {
                    v2.d_2.d("Failed to set AdListener.", e);
                }
                // If l0() throws, adLoader stays null.
                try {
                    adLoader = new a2.c_2(activity, adLoaderBuilder.l0());
                } catch (RemoteException e) {
                    v2.d_2.c("Failed to build AdLoader.", e);
                }
                // A loader that failed to build loads nothing.
                if (adLoader != null) {
                    adLoader.a(new a2.d_2.a().a());
                }
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The visibility changes come first, so the Facebook layout is on screen and the fallback
        // slot is hidden before content is added.
        adContainer.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.VISIBLE);

        // Inflate Native Ad into Container
        LayoutInflater inflater = LayoutInflater.from(parentManager.activity);
        // The layout is inflated with attachToRoot false and then added explicitly as a child of
        // nativeAdLayout.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = parentManager.activity.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(parentManager.activity, nativeAd, true);
        // Index 0 places the AdChoices icon before any existing children of the container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button is made INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button take clicks. The media and icon views go to
        // registerViewForInteraction as separate arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}

/*
 * Loads interstitial ads from two sources and shows whichever one is ready. loadFacebookAd and
 * loadGoogleAd each create a new ad object, store it in a field, attach callbacks that can request
 * another ad, and start the first request. showAd reads only those two fields, so it shows nothing
 * until at least one load method has run and its ad has finished loading. When both are ready,
 * googleInterstitial is shown first.
 */
package app.ads;

import android.app.Activity;
import android.os.RemoteException;

import b3.q42;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welmero.infotech.videoplayer.R;

public class InterstitialAdManager {
    public Activity activity;
    public InterstitialAd interstitialAd;
    public a2.h_2 googleInterstitial;


    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadFacebookAd() {
        // Each call replaces the previous ad object. The unit id comes from the
        // fb_Home_interstitialAd string resource.
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_Home_interstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal a new load is requested, so a later showAd call can find an ad
                // ready.
                if (interstitialAd == null || !interstitialAd.isAdLoaded())
                    interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Starts the first load. Later loads come only from the dismiss callback above.
        interstitialAd.loadAd();
    }

    //    Google AD Interstitial
    public void loadGoogleAd() {
        // The object is built with the activity and given the Google_Intertitial unit id. It then
        // receives a request and the callbacks below.
        googleInterstitial = new a2.h_2(activity);
        googleInterstitial.a(activity.getString(R.string.Google_Intertitial));
        googleInterstitial.a(new a2.d_2.a().a());
        googleInterstitial.a(new a2.b_2() {
            @Override
            public void l() {

            }

            @Override
            public void a(int errorCode) {

            }

            @Override
            public void d() {

            }

            @Override
            public void e() {

            }

            @Override
            public void a() {
                // This callback sends a new request on the same object. It is the only place where
                // the googleInterstitial path loads again.
                googleInterstitial.a(new a2.d_2.a().a());
            }

            @Override
            public void c() {

            }
        });

    }

    public void showAd() {
        // Checks whether the Google interstitial has finished loading
        boolean googleLoaded = false;
        if (googleInterstitial != null) {
            // While field e of this state object is null, googleLoaded stays false and the
            // Facebook ad is tried instead.
            q42 interstitialState = googleInterstitial.a;
            try {
                if (interstitialState.e != null) {
                    googleLoaded = interstitialState.e.P();
                }
            } catch (RemoteException e) {
                // A RemoteException is logged and treated as "not loaded".
                v2.d_2.e("#008 Must be called on the main UI thread.", e);
            }
        }
        // googleInterstitial takes priority. The Facebook ad is shown only if it has loaded, and
        // with neither ready the call does nothing.
        if (googleLoaded) {
            googleInterstitial.a();
        } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }


}

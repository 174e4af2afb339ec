/*
 * Robolectric tests of the ad classes, run against the Facebook and Google ad SDK classes. They
 * call the listeners' callbacks directly and check which views become visible. setUp builds an
 * activity whose content is a RelativeLayout holding a LinearLayout for Google ads and a
 * NativeAdLayout for Facebook ads. Subclasses that report isAdLoaded as true let the tests reach
 * the code paths for loaded ads.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.welmero.infotech.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  Activity activity;
  RelativeLayout container;
  LinearLayout googleLayout;
  NativeAdLayout facebookLayout;

  /** A Facebook ad that has loaded, as the network would make it. */
  static class LoadedNativeAd extends NativeAd {
    LoadedNativeAd(Activity activity) {
      super(activity, "id");
    }

    @Override
    public boolean isAdLoaded() {
      return true;
    }
  }

  /**
   * Counts show calls instead of showing anything, so a test can tell which interstitial was
   * shown.
   */
  static class LoadedInterstitial extends InterstitialAd {
    int shown;

    LoadedInterstitial(Activity activity) {
      super(activity, "id");
    }

    @Override
    public boolean isAdLoaded() {
      return true;
    }

    @Override
    public void show() {
      shown++;
    }
  }

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    container = new RelativeLayout(activity);
    googleLayout = new LinearLayout(activity);
    facebookLayout = new NativeAdLayout(activity);
    container.addView(googleLayout);
    container.addView(facebookLayout);
    activity.setContentView(container);
  }

  @Test
  public void showAdPrefersLoadedGoogleAdThenFacebook() {
    InterstitialAdManager manager = new InterstitialAdManager(activity);
    manager.loadGoogleAd();
    manager.loadFacebookAd();
    // Runs pending main-looper work so the load callbacks arrive before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    // Neither network has filled, so this first showAd has nothing to show and must not fail.
    assertFalse(manager.interstitialAd.isAdLoaded());
    manager.showAd();

    LoadedInterstitial facebook = new LoadedInterstitial(activity);
    manager.interstitialAd = facebook;
    // With only the Facebook interstitial loaded, showAd shows it once.
    manager.showAd();
    assertEquals(1, facebook.shown);

    // Now the Google interstitial also reports loaded. showAd picks it, so the Facebook count
    // stays at 1.
    manager.googleInterstitial.a.e = () -> true;
    manager.showAd();
    assertEquals(1, facebook.shown);
  }

  @Test
  public void nativeAdBindsOnLoadAndFallsBackToGoogleOnError() {
    NativeAdHelper helper = new NativeAdHelper(activity);
    NativeAd ad = new NativeAd(activity, "id");
    NativeAdViewListener listener = new NativeAdViewListener(helper, ad, googleLayout, facebookLayout, container);

    // A Facebook load shows the container and the Facebook layout and hides the Google one. It
    // also adds an AdChoices view and makes the title clickable.
    listener.onAdLoaded(ad);
    assertEquals(View.VISIBLE, container.getVisibility());
    assertEquals(View.GONE, googleLayout.getVisibility());
    assertEquals(View.VISIBLE, facebookLayout.getVisibility());
    View unit = facebookLayout.getChildAt(0);
    ViewGroup choices = unit.findViewById(R.id.ad_choices_container);
    assertTrue(choices.getChildAt(0) instanceof AdChoicesView);
    assertEquals(View.INVISIBLE, unit.findViewById(R.id.native_ad_call_to_action).getVisibility());
    assertTrue(unit.findViewById(R.id.native_ad_title).isClickable());

    // An error before any ad has loaded switches to the Google layout.
    listener.onError(ad, AdError.NO_FILL);
    assertEquals(View.VISIBLE, googleLayout.getVisibility());
    assertEquals(View.GONE, facebookLayout.getVisibility());
    // The Google loader gets no ad either: AdHideListener folds both views away.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, googleLayout.getVisibility());
    assertEquals(View.GONE, container.getVisibility());
  }

  @Test
  public void errorAfterLoadKeepsTheAd() {
    // This ad reports loaded, so the later error must leave the Facebook ad in place.
    NativeAd ad = new LoadedNativeAd(activity);
    NativeAdViewListener listener =
        new NativeAdViewListener(new NativeAdHelper(activity), ad, googleLayout, facebookLayout, container);
    listener.onAdLoaded(ad);
    listener.onError(ad, AdError.NO_FILL);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, facebookLayout.getVisibility());
    assertEquals(View.GONE, googleLayout.getVisibility());
    assertEquals(View.VISIBLE, container.getVisibility());
  }

  @Test
  public void nativeBannerShowsOnLoadAndAdViewOnError() {
    AdView adView = new AdView(activity);
    NativeBannerAd banner = new NativeBannerAd(activity, "id");
    NativeBannerAdListener listener =
        new NativeBannerAdListener(new ActivityHolder(activity), banner, adView, container);

    // The banner's unit becomes the container's last child, and the AdView is hidden while it
    // shows.
    listener.onAdLoaded(banner);
    assertEquals(View.GONE, adView.getVisibility());
    assertEquals(View.VISIBLE, container.getVisibility());
    View unit = container.getChildAt(container.getChildCount() - 1);
    ViewGroup choices = unit.findViewById(R.id.ad_choices_container);
    assertTrue(choices.getChildAt(0) instanceof AdChoicesView);
    assertNotNull((TextView) unit.findViewById(R.id.native_ad_sponsored_label));

    // On error the AdView comes back and the container is folded away.
    listener.onError(banner, AdError.NO_FILL);
    assertEquals(View.VISIBLE, adView.getVisibility());
    assertEquals(View.GONE, container.getVisibility());
  }
}

/*
 * Start screen with three buttons. On creation it runs a version check on the thread pool, loads a
 * native ad when the helper allows it, and prepares a progress dialog and an Audience Network
 * interstitial. Start needs Wi-Fi or mobile data: with either one, the dialog shows for 3000 ms,
 * then MainActivity opens, the interstitial shows if it has loaded, and this screen finishes; with
 * neither, a snackbar appears instead. Rate opens the store listing and falls back to its web
 * page; More opens a store web page.
 */
package com.welmero.infotech.videoplayer;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdHelper;
import app.ads.NativeAdViewListener;
import app.ads.VersionCheckTask;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.snackbar.Snackbar;

public class StartActivity extends AppCompatActivity {
    public RelativeLayout start_button, rate_button, more_button;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    public InterstitialAdManager interstitialAdManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        VersionCheckTask obj = new VersionCheckTask(this);
        // THREAD_POOL_EXECUTOR runs the check in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        LinearLayout google_lay = findViewById(R.id.google_native_lay1);
        RelativeLayout ads_native = findViewById(R.id.ads_native);
        NativeAdLayout fb_lay = findViewById(R.id.facebook_native_lay1);

        NativeAdHelper nativeAdHelper = new NativeAdHelper(this);
        NativeAd mNative;
        // When canLoadAd is false, no native ad is requested and the three ad layouts stay as the
        // layout file defines them.
        if (nativeAdHelper.canLoadAd(nativeAdHelper.activity)) {
            mNative = new NativeAd(nativeAdHelper.activity, nativeAdHelper.activity.getString(R.string.Fb_Home_Native_Ad));
            mNative.setAdListener(new NativeAdViewListener(nativeAdHelper, mNative, google_lay, fb_lay, ads_native));
            mNative.loadAd();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");
        interstitialAdManager = new InterstitialAdManager(this);
        // Loading starts at creation; the Start tap shows the ad only if isAdLoaded is true by the
        // time the 3000 ms delay ends.
        interstitialAdManager.loadFacebookAd();

        start_button = findViewById(R.id.lay_start);
        rate_button = findViewById(R.id.lay_rate);
        more_button = findViewById(R.id.lay_more);
        coordinatorLayout = findViewById(R.id.coordinator);
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Wi-Fi and mobile networks are checked, so a device whose sole connection is
                // of another type is treated as offline.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean wifiConnected = false;
                if (wifiNetwork != null && wifiNetwork.isConnected()) {
                    wifiConnected = true;
                }
                NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean mobileConnected = false;
                if (mobileNetwork != null && mobileNetwork.isConnected()) {
                    mobileConnected = true;
                }

                if (wifiConnected || mobileConnected) {
                    // The dialog stays up for the whole 3000 ms delay and is dismissed only inside
                    // the delayed step.
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent i = new Intent(getApplicationContext(), MainActivity.class);

                            startActivity(i);
                            progressDialog.dismiss();
                            InterstitialAd facebookAd = interstitialAdManager.interstitialAd;
                            // If the ad has not loaded, MainActivity still opens and this screen
                            // still finishes, just without an ad.
                            if (facebookAd != null && facebookAd.isAdLoaded()) {
                                interstitialAdManager.interstitialAd.show();
                            }
                            // close this activity
                            finish();

                        }
                    }, 3000);

                } else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please Check Your Internet Connection...",
                            Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        });
        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + getPackageName()));
                // NEW_TASK starts the store app in its own task instead of on top of this one.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
            }
        });
    }

}

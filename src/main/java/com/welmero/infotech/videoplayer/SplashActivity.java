/*
 * Shows a full-screen splash with a fading logo for 3000 ms while ad loading and SDK
 * initialisation begin. A delayed step then opens StartActivity, hides the progress bar, shows the
 * interstitial and finishes this screen. The step is posted on a field handler so onDestroy can
 * cancel it if the splash is closed early.
 */
package com.welmero.infotech.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ads.InterstitialAdManager;

import b3.t42;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

public class SplashActivity extends AppCompatActivity {

    public ImageView logo;
    public Animation fade;
    public InterstitialAdManager interstitialAdManager;
    public ProgressBar progressBar;
    /**
     * Kept as a field so that onDestroy can remove the delayed launch posted on it.
     */
    public Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.activity_splash);
       progressBar = findViewById(R.id.progress);
        logo=findViewById(R.id.imgLogo);
        interstitialAdManager = new InterstitialAdManager(this);
        // Loading starts here, 3000 ms before showAd is called in the delayed step.
        interstitialAdManager.loadGoogleAd();
        AudienceNetworkAds.initialize(this);
        t42.a().a(this, null,new f2.c_2() {
        });
        fade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logo.setAnimation(fade);

        // Order inside the step: start StartActivity, hide the progress bar, show the ad, then
        // finish this activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(getApplicationContext(), StartActivity.class);

                startActivity(i);
                progressBar.setVisibility(View.GONE);
                interstitialAdManager.showAd();
                // close this activity
                finish();

            }
        }, 3000);
    }

    /**
     * A splash left with back before the delay ends opens nothing and shows no ad.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

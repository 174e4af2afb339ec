/*
 * Exercises the splash, start and home screens under Robolectric with a paused main looper and
 * inline AsyncTask work. setUp registers a freshly emptied FakeMediaStore. Tests control time with
 * idleFor, network state through the ConnectivityManager shadow and permissions through the
 * application shadow. They then assert on started intents, dialogs and the static
 * MainActivity.videos and folders lists, and findText locates snackbar text or buttons by what
 * they show.
 */
package com.welmero.infotech.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.VersionCheckTask;

import model.FolderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import util.FormatUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    VersionCheckTask.storePage = "http://127.0.0.1:1/details?id=";
    // rows is static and shared across tests, so it is emptied before each one.
    FakeMediaStore.rows.clear();
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
  }

  static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Finds a view under root that shows this text. */
  static TextView findText(View root, String text) {
    // Depth-first: the first match in child order wins, and null means no view under root shows
    // exactly that text.
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        TextView found = findText(((ViewGroup) root).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Sets one connection type as connected or disconnected in both detailed and coarse state, so a
   * test can flip wifi and mobile independently.
   */
  void network(int type, boolean connected) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
        connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
  }

  @Test
  public void splashFadesInLogoThenOpensStartAfterThreeSeconds() {
    // The time is read before create, so the 2900 ms check is measured from when the splash could
    // have posted its timer, not from when the test starts idling.
    long created = SystemClock.uptimeMillis();
    ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
    SplashActivity splash = controller.get();
    assertNotNull(splash.logo.getAnimation());
    controller.start().resume().visible();
    // Idles to 100 ms before the 3 s mark and expects nothing started; 200 ms more crosses it.
    idleFor(created + 2900 - SystemClock.uptimeMillis());
    assertNull(shadowOf(splash).getNextStartedActivity());
    idleFor(200);
    assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertEquals(View.GONE, splash.progressBar.getVisibility());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void startScreenOpensHomeOnlyWithWifiOrMobileData() {
    // With both connection types down, the start button shows a message in the coordinator layout
    // instead of opening home.
    network(ConnectivityManager.TYPE_WIFI, false);
    network(ConnectivityManager.TYPE_MOBILE, false);
    StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
    idleFor(100);
    // The native ad and its Google fallback get no fill: both fold away.
    assertEquals(View.GONE, start.findViewById(R.id.ads_native).getVisibility());
    start.start_button.performClick();
    idleFor(100);
    assertNotNull(findText(start.coordinatorLayout, "Please Check Your Internet Connection..."));
    assertNull(shadowOf(start).getNextStartedActivity());

    // With mobile data alone up, the button shows a progress dialog and after 3000 ms opens
    // MainActivity, dismisses the dialog and finishes.
    network(ConnectivityManager.TYPE_MOBILE, true);
    start.start_button.performClick();
    ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    idleFor(3000);
    assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    assertFalse(dialog.isShowing());
    assertTrue(start.isFinishing());
  }

  @Test
  public void rateAndMoreOpenStorePagesAndBackLeaves() {
    StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
    start.rate_button.performClick();
    assertEquals(Uri.parse("market://details?id=com.welmero.infotech.videoplayer"),
        shadowOf(start).getNextStartedActivity().getData());
    start.more_button.performClick();
    assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps",
        shadowOf(start).getNextStartedActivity().getDataString());
    start.onBackPressed();
    assertTrue(start.isFinishing());
  }

  @Test
  public void homeScansVideosNewestFirstAndGroupsThemByFolder() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    // Dates 300, 100, 200 give newest-first order 1, 3, 2. c.mp4's 3,725,000 ms is 1 h 2 min 5 s,
    // printed as 1:02:05 without zero-padding the hour, and its 4000 bytes show as 3.9 KB.
    FakeMediaStore.add(1, "/sdcard/Movies/a.mp4", 300, 65_000, 1000);
    FakeMediaStore.add(2, "/sdcard/Movies/b.mp4", 100, 5_000, 2000);
    FakeMediaStore.add(3, "/sdcard/DCIM/c.mp4", 200, 3_725_000, 4000);
    FormatUtils.markStarted(app, true, "3");
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    idleFor(100);

    assertEquals(3, MainActivity.videos.size());
    assertEquals("Video 1", MainActivity.videos.get(0).title);
    assertEquals("Video 3", MainActivity.videos.get(1).title);
    assertEquals("1:02:05", MainActivity.videos.get(1).duration);
    assertEquals("3.9 KB", MainActivity.videos.get(1).sizeText);
    // DCIM is listed before Movies; Movies totals 2 videos and 1000 + 2000 = 3000 bytes.
    FolderItem dcim = MainActivity.folders.get(0);
    FolderItem movies = MainActivity.folders.get(1);
    assertEquals("DCIM", dcim.name);
    assertFalse(dcim.hasNew);
    assertEquals(2, movies.count);
    assertEquals(3000, movies.size);
    assertTrue(movies.hasNew);
    assertNotNull(home.getFragmentManager().findFragmentByTag("home"));
    assertEquals(MainActivity.toolbar, home.findViewById(R.id.toolbar1));
    assertNotNull(home.getSupportActionBar());
    // The native banner gets no fill: the Google banner shows instead.
    assertEquals(View.VISIBLE, home.findViewById(R.id.adView1).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.banner_container1).getVisibility());
  }

  @Test
  public void homeAsksForStorageAndDenialOffersToAskAgain() {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Without the storage grant, the home screen requests it with code 12. A denial shows a
    // snackbar whose OK, once the grant exists, loads the home fragment.
    assertEquals(12, shadowOf(home).getLastRequestedPermission().requestCode);
    home.onRequestPermissionsResult(12, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    idleFor(100);
    assertTrue(home.snackbar.isShownOrQueued());
    assertNotNull(findText(home.coordinatorLayout,
        "Storage access permission is required to scan and play media files on device."));

    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    findText(home.coordinatorLayout, "OK").performClick();
    idleFor(100);
    assertNotNull(home.getFragmentManager().findFragmentByTag("home"));
  }

  @Test
  public void shareSendsLogoAsContentUriWithText() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Clicks the navigation share item. The chooser wraps an ACTION_SEND carrying an image as a
    // content URI from the app's file provider, plus text with the store link.
    assertTrue(shadowOf(home).clickMenuItem(R.id.nav_share));
    Intent chooser = shadowOf(home).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", image.getScheme());
    assertEquals("com.welmero.infotech.videoplayer.provider", image.getAuthority());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.welmero.infotech.videoplayer"));
    // The shared image is written to the external cache as image.png and must not be empty.
    assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);
  }
}

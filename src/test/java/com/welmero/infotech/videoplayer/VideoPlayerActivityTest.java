/*
 * Drives VideoPlayerActivity with Robolectric's ShadowMediaPlayer standing in for playback. setUp
 * registers three file paths lasting 2, 3 and 40 minutes, and every created player reports
 * 1280x720. open passes the list and index in the "video_info" bundle, and surfaceReady fires the
 * surface callbacks a real view would. Tests then press controller buttons and dispatch touches
 * and focus changes. They read back player state and the "VIDEOPLAYERS" preferences, where
 * positions are saved under lptrack plus the video id.
 */
package com.welmero.infotech.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import app.player.controls.VideoPlayerControlView;

import model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
  static final int MINUTE = 60_000;
  /**
   * Each test gets a new instance, so the list starts empty and is serialized into the intent in
   * open.
   */
  ArrayList<VideoItem> videos = new ArrayList<>();
  ActivityController<VideoPlayerActivity> player;

  /** The device's part: each file has media of this length, 1280x720; an idle player's duration is 0. */
  void addVideo(long id, String path, int duration) {
    VideoItem item = new VideoItem();
    item.id = id;
    item.path = path;
    item.title = "Video " + id;
    videos.add(item);
    // Media info is keyed by the file URI's data source, so the activity must open exactly
    // Uri.fromFile(path). Any other path, such as broken.mp4 later, has no registered info.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))),
        new ShadowMediaPlayer.MediaInfo(duration, 0));
  }

  @Before
  public void setUp() {
    // Runs for each player the shadow creates. The 1280x720 size feeds the aspect-ratio checks,
    // and the zero-length mediaInfo gives an idle player duration 0 until a registered data source
    // is set.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      ReflectionHelpers.setField(shadow, "videoWidth", 1280);
      ReflectionHelpers.setField(shadow, "videoHeight", 720);
      ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
    });
    addVideo(1, "/sdcard/Movies/one.mp4", 2 * MINUTE);
    addVideo(2, "/sdcard/Movies/two.mp4", 3 * MINUTE);
    addVideo(3, "/sdcard/Movies/three.mp4", 40 * MINUTE);
  }

  VideoPlayerActivity open(int index) {
    Bundle info = new Bundle();
    info.putSerializable("video_list", videos);
    info.putInt("video_index", index);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
        .putExtra("video_info", info);
    // setup runs create through visible; the surface callbacks still have to be fired by
    // surfaceReady.
    player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    return surfaceReady(player.get());
  }

  static VideoPlayerActivity surfaceReady(VideoPlayerActivity activity) {
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
    // Iterates over a copy, so a callback that registers or unregisters callbacks during
    // surfaceCreated does not disturb the loop.
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceCreated(holder);
    }
    // Runs whatever the callbacks posted to the main looper before the activity is returned.
    idle();
    return activity;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void opensListVideoAndPlaysItLandscape() {
    VideoPlayerActivity activity = open(1);
    assertTrue(activity.mediaPlayer.isPlaying());
    assertEquals(View.GONE, activity.loadingView.getVisibility());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    ViewGroup container = activity.findViewById(R.id.videoSurfaceContainer);
    // The controller is the container's third child; 3 minutes is shown as 03:00.
    assertSame(activity.controller, container.getChildAt(2));
    assertEquals("Video 2", activity.controller.titleView.getText().toString());
    assertEquals("03:00", activity.controller.totalTimeView.getText().toString());
    assertEquals("00:00", activity.controller.currentTimeView.getText().toString());

    // Switching to landscape resizes the surface to keep 1280:720, about 1.78, within 0.01.
    RuntimeEnvironment.setQualifiers("+land");
    activity.onConfigurationChanged(activity.getResources().getConfiguration());
    ViewGroup.LayoutParams rotated = activity.surfaceView.getLayoutParams();
    assertEquals(1280f / 720, (float) rotated.width / rotated.height, 0.01f);
  }

  @Test
  public void opensViewIntentUriAndClosesOnUnplayableFile() {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/sdcard/Movies/two.mp4")));
    VideoPlayerActivity activity = surfaceReady(Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get());
    assertTrue(activity.mediaPlayer.isPlaying());

    Intent broken = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/sdcard/Movies/broken.mp4")));
    activity = surfaceReady(Robolectric.buildActivity(VideoPlayerActivity.class, broken).setup().get());
    // broken.mp4 has no registered media info, so opening it shows the toast and finishes the
    // activity.
    assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
  }

  /** Playback moves on while the test runs: a position is checked to within half a second. */
  static void assertPosition(long expected, long actual) {
    assertEquals(expected, actual, 500);
  }

  static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
  }

  @Test
  public void buttonsPlaySeekStepLockRotateAndResize() {
    VideoPlayerActivity activity = open(0);
    VideoPlayerControlView controls = activity.controller;
    controls.pauseButton.performClick();
    assertFalse(activity.mediaPlayer.isPlaying());
    controls.pauseButton.performClick();
    assertTrue(activity.mediaPlayer.isPlaying());

    // Progress 500 moves to one minute of the two-minute video, which fits a bar of 1000 steps
    // (500 / 1000 × 120,000 ms).
    controls.seekListener.onProgressChanged(controls.seekBar, 500, true);
    idle();
    assertPosition(MINUTE, activity.mediaPlayer.getCurrentPosition());

    controls.nextButton.performClick();
    idle();
    assertEquals("Video 2", controls.titleView.getText().toString());
    // Moving to the next video saves the position left behind, about one minute, under lptrack1.
    assertPosition(MINUTE, prefs().getLong("lptrack1", -1));
    controls.previousButton.performClick();
    // From index 1, two previous presses go to 0 and then wrap to 2; next from 2 wraps back to 0.
    controls.previousButton.performClick();
    idle();
    assertEquals(2, activity.currentIndex);
    assertTrue(prefs().contains("lptrack2"));
    controls.nextButton.performClick();
    idle();
    assertEquals(0, activity.currentIndex);
    assertTrue(activity.mediaPlayer.isPlaying());

    // Locking hides the pause button while the lock stays visible, and back does nothing until
    // unlocked, after which the seek bar returns.
    controls.lockButton.performClick();
    assertEquals(View.INVISIBLE, controls.pauseButton.getVisibility());
    assertEquals(View.VISIBLE, controls.lockButton.getVisibility());
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    controls.lockButton.performClick();
    assertEquals(View.VISIBLE, controls.seekBar.getVisibility());

    // The rotation button alternates between landscape and portrait requests.
    controls.rotationButton.performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    controls.rotationButton.performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

    View container = activity.findViewById(R.id.videoSurfaceContainer);
    String[] modes = {"Crop", "Stretch", "100%", "Fit Screen"};
    // Each press of the fullscreen button steps through the four modes in this order and announces
    // each in infoView; after four presses the mode is back at Fit Screen.
    for (String mode : modes) {
      controls.fullscreenButton.performClick();
      assertEquals(mode, controls.infoView.getText().toString());
    }
    ViewGroup.LayoutParams fit = activity.surfaceView.getLayoutParams();
    // Fit Screen makes the width the smaller of the container width and the 16:9 width for its
    // height. For example, a container 640 px high gives 640 × 16 / 9 = 1137 px when it is wider
    // than that.
    assertEquals(Math.min(container.getWidth(), container.getHeight() * 16 / 9), fit.width);
  }

  @Test
  public void barsHideAfterSixSecondsTapTogglesThemAndBackSavesPosition() {
    VideoPlayerActivity activity = open(0);
    VideoPlayerControlView controls = activity.controller;
    assertTrue(controls.controlsShown);
    // The bars are still up at 5 s and gone by 7 s, which brackets a 6 s hide timer. Hidden, the
    // top bar sits one height above its place.
    idleFor(5000);
    assertTrue(controls.controlsShown);
    idleFor(2000);
    assertFalse(controls.controlsShown);
    assertEquals(-controls.topLayout.getHeight(), controls.topLayout.getTranslationY(), 0.5f);

    // Each container click toggles the bars; 1000 ms lets the slide finish before translation is
    // checked.
    activity.container.performClick();
    idleFor(1000);
    assertTrue(controls.controlsShown);
    assertEquals(0f, controls.topLayout.getTranslationY(), 0.5f);
    assertEquals(0f, controls.bottomLayout.getTranslationY(), 0.5f);
    activity.container.performClick();
    idleFor(1000);
    assertFalse(controls.controlsShown);

    activity.mediaPlayer.seekTo(30_000);
    idle();
    // Back finishes the activity and saves the current position, about 30 s, under lptrack1.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    assertPosition(30_000, prefs().getLong("lptrack1", -1));
  }

  @Test
  public void longVideoWithSavedPositionAsksToResume() {
    // A saved 10-minute position on the 40-minute video makes the activity hold playback and ask;
    // the positive button seeks there and plays.
    prefs().edit().putLong("lptrack3", 10 * MINUTE).commit();
    VideoPlayerActivity activity = open(2);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Do you wish to resume from where you stopped?", shadowOf(dialog).getMessage().toString());
    assertFalse(activity.mediaPlayer.isPlaying());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertPosition(10 * MINUTE, activity.mediaPlayer.getCurrentPosition());
    assertTrue(activity.mediaPlayer.isPlaying());

    activity = open(2);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((CheckBox) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setChecked(true);
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertPosition(0, activity.mediaPlayer.getCurrentPosition());
    assertTrue(activity.mediaPlayer.isPlaying());

    // Clears the remembered dialog, so a null below proves none was shown.
    ShadowAlertDialog.reset();
    activity = open(2);
    assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(activity.mediaPlayer.isPlaying());
  }

  /** The device's part: a player with a video track and two audio tracks, the first playing. */
  @Implements(MediaPlayer.class)
  public static class ShadowPlayerWithTracks extends ShadowMediaPlayer {
    /**
     * The selected index starts at 1, the first audio track, since index 0 is the video track.
     */
    int selected = 1;

    static MediaPlayer.TrackInfo track(int type) {
      // TrackInfo has no public constructor, so it is built by reflection from a type and an empty
      // format.
      return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
          ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, new MediaFormat()));
    }

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() {
      return new MediaPlayer.TrackInfo[] {track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO),
          track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO), track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)};
    }

    @Implementation
    protected int getSelectedTrack(int trackType) {
      return selected;
    }

    @Implementation
    protected void selectTrack(int index) {
      selected = index;
    }
  }

  @Test
  @Config(shadows = ShadowPlayerWithTracks.class)
  public void trackButtonListsAudioTracksAndSelectsOne() {
    VideoPlayerActivity activity = open(0);
    // With two audio tracks the track button is shown; opening its dialog pauses playback.
    assertEquals(View.VISIBLE, activity.controller.trackButton.getVisibility());
    activity.controller.trackButton.performClick();
    assertFalse(activity.mediaPlayer.isPlaying());
    ListView list = activity.trackDialog.getListView();
    // Audio tracks are labelled from 1, and list position is the track index minus one (index 1 is
    // position 0). Picking position 1 selects track index 2 and resumes playback.
    assertEquals("Track 1", list.getAdapter().getItem(0));
    assertEquals("Track 2", list.getAdapter().getItem(1));
    assertEquals(0, list.getCheckedItemPosition());

    shadowOf(list).performItemClick(1);
    idle();
    assertEquals(2, activity.mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
    assertTrue(activity.mediaPlayer.isPlaying());

    activity.controller.trackButton.performClick();
    // Cancelling the dialog also resumes playback.
    activity.trackDialog.cancel();
    idle();
    assertTrue(activity.mediaPlayer.isPlaying());
  }

  /**
   * Sends a down, four evenly spaced moves 10 ms apart and an up, idling after each move so
   * handlers posted mid-gesture run as they would on a device.
   */
  static void drag(View view, float fromX, float fromY, float toX, float toY) {
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
    for (int step = 1; step <= 4; step++) {
      view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
          fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
      idle();
    }
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, toY, 0));
  }

  @Test
  public void dragsSeekSetBrightnessAndVolumeAndTapShowsControls() {
    VideoPlayerActivity activity = open(0);
    VideoPlayerControlView controls = activity.controller;
    int width = controls.getWidth();
    int height = activity.getResources().getDisplayMetrics().heightPixels;

    // The 190 px horizontal drag seeks to about 3200 ms, shown as 00:03 / 02:00.
    drag(controls, 10, 100, 200, 100);
    assertPosition(4 * 800, activity.mediaPlayer.getCurrentPosition());
    assertEquals("00:03 / 02:00", controls.infoView.getText().toString());

    // Starting from 0.2, an upward drag on the left edge over 40% of the screen height raises
    // brightness to about 0.6. The new value is saved under brightness11 in the "videoplayer"
    // preferences and shown as 60%.
    activity.getWindow().getAttributes().screenBrightness = 0.2f;
    drag(controls, 10, height * 0.8f, 10, height * 0.4f);
    float brightness = activity.getWindow().getAttributes().screenBrightness;
    assertEquals(0.6f, brightness, 0.05f);
    assertEquals(brightness, activity.getSharedPreferences("videoplayer", 0).getFloat("brightness11", -1), 0.001f);
    assertEquals("60%", controls.volumeBrightnessText.getText().toString());

    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    // On the right edge, an upward drag over half the screen height (0.8 to 0.3) takes volume from
    // 0 to half the maximum.
    drag(controls, width - 10, height * 0.8f, width - 10, height * 0.3f);
    assertEquals(controls.maxVolume / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    // After the bars hide, a quick tap shows them. A drag 5 s after the tap still leaves them up
    // at 7 s, so dragging restarts the hide timer.
    idleFor(7000);
    assertFalse(controls.controlsShown);
    long now = SystemClock.uptimeMillis();
    controls.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
    controls.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    idleFor(1000);
    assertTrue(controls.controlsShown);
    idleFor(4000);
    drag(controls, 10, 100, 200, 100);
    idleFor(2000);
    assertTrue(controls.controlsShown);
  }

  @Test
  public void focusLossPausesGainResumesAndEndPlaysNextThenFirst() {
    VideoPlayerActivity activity = open(1);
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // Takes the listener the activity registered when it requested audio focus.
    AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
    // Permanent loss pauses and gain resumes, but a gain after a transient loss leaves a user's
    // pause in place.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    assertFalse(activity.mediaPlayer.isPlaying());
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    assertTrue(activity.mediaPlayer.isPlaying());
    activity.controller.pauseButton.performClick();
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    assertFalse(activity.mediaPlayer.isPlaying());

    // Completion plays the next video, and completion of the last one wraps to the first.
    shadowOf(activity.mediaPlayer).invokeCompletionListener();
    idle();
    assertEquals(2, activity.currentIndex);
    assertTrue(activity.mediaPlayer.isPlaying());
    shadowOf(activity.mediaPlayer).invokeCompletionListener();
    idle();
    assertEquals(0, activity.currentIndex);
    assertTrue(activity.mediaPlayer.isPlaying());

    activity.controller.backButton.performClick();
    // Destroying the activity abandons focus with the same listener it requested with.
    player.destroy();
    assertSame(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
  }

  @Test
  public void phonePermissionDenialExplainsAndAsksAgain() {
    VideoPlayerActivity activity = open(0);
    // A denied phone-state request with code 101 shows an explaining dialog whose positive button
    // requests the permission again with the same code.
    activity.onRequestPermissionsResult(101, new String[] {Manifest.permission.READ_PHONE_STATE},
        new int[] {PackageManager.PERMISSION_DENIED});
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Permisssion Denied", shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
  }
}

/*
 * Drives VideosFragment inside MainActivity against FakeMediaStore rows and real empty files in
 * the cache directory. setUp creates a.mp4, b.mp4 and sub/c.mp4, starts the activity, and fetches
 * the grid fragment by its "home" tag. The tap and long-press helpers dispatch touch events at a
 * cell's centre and advance the paused main looper, so timers posted by the fragment run during
 * the test.
 */
package app.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welmero.infotech.videoplayer.FakeMediaStore;
import com.welmero.infotech.videoplayer.MainActivity;
import com.welmero.infotech.videoplayer.R;
import com.welmero.infotech.videoplayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.ads.VersionCheckTask;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {
  Application app;
  File movies;
  MainActivity home;
  VideosFragment grid;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Makes AsyncTask background work run inline on the calling thread, so scans and deletions
    // finish before the looper is idled.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // VersionCheckTask reads its page from this static field, so it is set before any activity
    // starts.
    VersionCheckTask.storePage = "http://127.0.0.1:1/details?id=";
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    movies = new File(app.getCacheDir(), "Movies");
    new File(movies, "sub").mkdirs();
    // rows is static and shared by every test, so it is emptied before the new rows go in.
    FakeMediaStore.rows.clear();
    String[] names = {"a.mp4", "b.mp4", "sub/c.mp4"};
    for (int i = 0; i < names.length; i++) {
      File file = new File(movies, names[i]);
      file.createNewFile();
      // For i = 0, 1, 2 this gives ids 1 to 3 and date_added 300, 200, 100, so newest-first order
      // is a, b, c. Sizes are 1000, 2000 and 4000 bytes (1000 shifted left by i), and each video
      // lasts 65,000 ms.
      FakeMediaStore.add(i + 1, file.getPath(), 300 - 100 * i, 65_000, 1000L << i);
    }
    // Registers the fake under the authority "media", which MediaStore's content URIs use, so the
    // app's queries reach it.
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Advances the main looper 100 ms so work posted during setup has run before the fragment is
    // looked up.
    idleFor(100);
    grid = (VideosFragment) home.getFragmentManager().findFragmentByTag("home");
  }

  static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Presses the centre of the child at position, holds for holdMillis of looper time, then lifts.
   * A 50 ms hold acts as a tap, while 700 ms exceeds the long-press timeout. The 400 ms afterwards
   * lets delayed clicks or dialogs settle.
   */
  void touch(int position, long holdMillis) {
    View cell = grid.recyclerView.getChildAt(position);
    float x = cell.getX() + cell.getWidth() / 2f;
    float y = cell.getY() + cell.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    idleFor(holdMillis);
    grid.recyclerView.dispatchTouchEvent(
        MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    idleFor(400);
  }

  void tap(int position) {
    touch(position, 50);
  }

  void longPress(int position) {
    touch(position, 700);
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  Dialog choose(int menuItem) {
    // Calls the fragment's action-mode handler directly with the menu item, as the action bar
    // would, and returns the dialog opened last.
    grid.onActionItemClicked(grid.actionMode, grid.actionMode.getMenu().findItem(menuItem));
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void gridShowsTwoColumnsAndFolderArgumentKeepsOnlyThatFolder() {
    assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
    assertEquals(3, grid.recyclerView.getChildCount());
    assertEquals("Video 1", text(grid.recyclerView.getChildAt(0), R.id.video_title));
    // 65,000 ms is shown as 01:05; Video 1 comes first because a.mp4 has the newest date.
    assertEquals("01:05", text(grid.recyclerView.getChildAt(0), R.id.video_duration));

    VideosFragment folder = new VideosFragment();
    Bundle args = new Bundle();
    args.putString("folder_path", movies.getPath());
    folder.setArguments(args);
    home.getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, folder).commitNow();
    // Only a.mp4 and b.mp4 sit directly in Movies. sub/c.mp4 also matches the store's path-prefix
    // filter, so the fragment must drop files from subfolders itself.
    assertEquals(2, folder.videos.size());
    assertEquals("Video 1", folder.videos.get(0).title);
    assertEquals("Video 2", folder.videos.get(1).title);
    // The fragment must close its cursor after reading it.
    assertTrue(FakeMediaStore.lastQuery.isClosed());
  }

  @Test
  public void tapOpensPlayerWithListAndIndexOrAsksForWriteSettings() {
    tap(1);
    // A progress dialog shows first. 2500 ms later the player is started with the whole list and
    // the tapped index 1, and the dialog is gone.
    assertTrue(grid.p_dialog.isShowing());
    idleFor(2500);
    Intent play = shadowOf(home).getNextStartedActivity();
    assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
    Bundle info = play.getBundleExtra("video_info");
    assertEquals(1, info.getInt("video_index"));
    assertEquals(3, ((List<?>) info.getSerializable("video_list")).size());
    assertFalse(grid.p_dialog.isShowing());

    AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    // Denying the write-settings operation makes the next tap open that system settings screen for
    // this package and show a toast, instead of the player.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
        AppOpsManager.MODE_ERRORED);
    tap(0);
    Intent settings = shadowOf(home).getNextStartedActivity();
    assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
    assertEquals("package:com.welmero.infotech.videoplayer", settings.getDataString());
    assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void longPressStartsSelectionAndTapsToggleCells() {
    longPress(0);
    // One selection keeps menu item 0 visible and two hide it. Deselecting back to one shows it
    // again, and deselecting the last ends the action mode and clears the activated state.
    assertEquals("1 selected", grid.actionMode.getTitle().toString());
    Menu menu = grid.actionMode.getMenu();
    assertTrue(menu.getItem(0).isVisible());
    assertTrue(grid.recyclerView.getChildAt(0).isActivated());
    tap(1);
    assertEquals("2 selected", grid.actionMode.getTitle().toString());
    assertFalse(menu.getItem(0).isVisible());
    tap(0);
    assertTrue(menu.getItem(0).isVisible());
    tap(1);
    assertNull(grid.actionMode);
    assertFalse(grid.recyclerView.getChildAt(0).isActivated());
  }

  @Test
  public void deleteRemovesFileRowAndCellThenRescans() {
    List<VideoItem> before = MainActivity.videos;
    longPress(0);
    Dialog confirm = choose(R.id.menu_delete);
    // Confirming the delete removes the file, its store row and its grid entry, and ends
    // selection. A rescan then replaces MainActivity.videos with a fresh two-item list.
    confirm.findViewById(R.id.btn_Ok).performClick();
    assertTrue(grid.p_dialog.isShowing());
    idleFor(2500);
    assertFalse(new File(movies, "a.mp4").exists());
    assertEquals(2, FakeMediaStore.rows.size());
    assertEquals(2, grid.videos.size());
    assertEquals("Video 2", grid.videos.get(0).title);
    assertNull(grid.actionMode);
    assertFalse(confirm.isShowing());
    assertFalse(grid.p_dialog.isShowing());
    assertNotSame(before, MainActivity.videos);
    assertEquals(2, MainActivity.videos.size());
  }

  @Test
  public void detailsShowOneVideoOrCountAndTotalSize() {
    longPress(1);
    Dialog one = choose(R.id.menu_details);
    assertEquals("Video 2", text(one.getWindow().getDecorView(), R.id.video_title));
    assertEquals(new File(movies, "b.mp4").getPath(), text(one.getWindow().getDecorView(), R.id.video_path));
    // b.mp4's 2000 bytes show as 2.0 KB, which fits division by 1024 rounded to one decimal. With
    // b and c selected, 6000 bytes show as 5.9 KB.
    assertEquals("2.0 KB", text(one.getWindow().getDecorView(), R.id.video_size));
    tap(2);
    Dialog several = choose(R.id.menu_details);
    assertEquals("2", text(several.getWindow().getDecorView(), R.id.total_selected));
    assertEquals("5.9 KB", text(several.getWindow().getDecorView(), R.id.video_size));
  }

  @Test
  public void backOnGridShowsExitDialogWhoseRateOpensStore() {
    // A back key-up on the fragment's view opens the exit dialog, whose rate row launches the
    // market URI for this package.
    grid.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    exit.findViewById(R.id.lout_rate).performClick();
    assertEquals("market://details?id=com.welmero.infotech.videoplayer",
        shadowOf(home).getNextStartedActivity().getDataString());
  }
}

/*
 * Launches the app end to end in one method. open turns an intent into a set-up activity, the main
 * looper is advanced past the splash timer, and the activity the splash asked for is opened from
 * its recorded intent. printTexts then walks the visible view tree, and the decor view is drawn
 * into a bitmap using the native graphics mode and fixed screen size set on the class.
 */
package com.welmero.infotech.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.VersionCheckTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as the device, which does no more than a device would: it
 * launches the manifest's launcher activity, lets the splash's 3 s pass, opens the activity that
 * the splash starts, prints that screen (its activity and visible texts) and saves it as
 * target/screen.png. Not a test: the test command leaves it out; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

  static Activity open(Intent intent) throws ClassNotFoundException {
    // Robolectric only records started intents, so the class is loaded from the component name and
    // built with that intent through create, start, resume and visible. A class that is not an
    // Activity fails in asSubclass.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  static void printTexts(View view) {
    // Gone or invisible views prune their whole subtree, so only what is on screen is printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The store's page is fetched from this machine, not from the store.
    VersionCheckTask.storePage = "http://127.0.0.1:1/details?id=";
    Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    // Three seconds of looper time lets the splash's delayed start run; the started intent is only
    // recorded, so it is opened by hand.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Activity screen = open(shadowOf(splash).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    System.out.println("Screen: " + screen.getClass().getSimpleName());
    View root = screen.getWindow().getDecorView();
    printTexts(root);
    // Uses the decor view's laid-out size; drawing yields real pixels only under the native
    // graphics mode set on the class.
    Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(picture));
    // The path is relative, so the file lands under the working directory's target folder, which
    // must already exist.
    File file = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + file.getAbsolutePath());
  }
}

/*
 * Tests VersionCheckTask against a local HTTP server that serves a details page, with the
 * installed versionName set to 1.0-Beta. An update dialog must appear when the page's version is
 * 2.0. No dialog may appear when the page has the same version in other letter case, when the page
 * has no version, or when the server is down.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {
  HttpServer server;
  String version;
  Activity activity;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, which is read back to build storePage.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/details", exchange -> {
      // The version sits in the fourth hAyfc block, followed by a bold x in the same span. A null
      // version serves a page with no such block.
      String page = version == null ? "<html><body>nothing here</body></html>"
          : "<div><div class=hAyfc></div><div class=hAyfc></div><div class=hAyfc></div>"
              + "<div class=hAyfc><span>Current Version</span><span><div><span>" + version
              + "<b>x</b></span></div></span></div></div>";
      byte[] body = page.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    VersionCheckTask.storePage = "http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=";
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    shadowOf(activity.getPackageManager())
        .getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0-Beta";
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  AlertDialog check() {
    VersionCheckTask task = new VersionCheckTask(activity);
    // Both halves run on the test thread, so no background thread or timing is involved.
    task.onPostExecute(task.doInBackground());
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void newerVersionOnStorePageAsksToUpdate() {
    version = "2.0";
    AlertDialog dialog = check();
    assertEquals("A New Version of Video Player is Available. Please Update Your App Latest Version",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

    // The positive button must start an activity that opens the store's details page for this
    // package.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("market://details?id=com.welmero.infotech.videoplayer", intent.getDataString());
  }

  @Test
  public void sameVersionInOtherCaseOrNoVersionShowsNoDialog() {
    version = "1.0-beta";
    assertNull(check());
    version = null;
    assertNull(check());
    // With the server stopped the fetch fails, and still no dialog shows.
    server.stop(0);
    assertNull(check());
  }
}

/*
 * Checks in the background whether the store lists a different version of this app, and offers an
 * update if it does. doInBackground fetches the store page for the package with Jsoup, takes the
 * own text of the first element that matches a fixed selector, and returns it. onPostExecute
 * compares that text with the installed versionName, ignoring case, and on a mismatch shows a
 * dialog. The dialog's Update button goes to UpdateClickListener and its Not Now button to
 * CancelClickListener.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.welmero.infotech.videoplayer.R;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.io.IOException;

public class VersionCheckTask extends AsyncTask {
    /** The store's details page, before the package name; a run or a test may point it elsewhere. */
    public static String storePage = "https://play.google.com/store/apps/details?id=";

    /**
     * Supplies the package name and also backs the AlertDialog and the store intent.
     */
    public Context context;
    /**
     * Stays null when the fetch fails or no element matches. onPostExecute then shows nothing.
     */
    public String latestVersion = null;

    public VersionCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public Object doInBackground(Object... objects) {
        // The request waits up to 30000 ms and sends a fixed user agent and referrer.
        try {
            // Reads the version shown on the store page
            // The selector depends on the store page's markup. If nothing matches, latestVersion
            // stays null and no dialog is shown.
            Elements latestVe = Jsoup.connect(storePage + context.getPackageName())
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
            // Only the first matching element is used.
            if (!latestVe.isEmpty()) {
                latestVersion = latestVe.get(0).ownText();
            }

        } catch (IOException e) {
            // An IOException leaves latestVersion null rather than failing the task.
            e.printStackTrace();
        }

        Log.v("UPDATE............", "" + latestVersion);

        return latestVersion;
    }

    @Override
    public void onPostExecute(Object o) {
        String onlineVersion = (String) o;
        Log.v("WOW", "" + onlineVersion);

        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String installedVersion = pInfo.versionName;
        if (onlineVersion != null) {

            Log.v("Splash", "|| " + onlineVersion + " || " + installedVersion);
            // Any string difference prompts, not only a newer version. For example, installed 2.0
            // against store 2.0 shows nothing, but installed 2.1 against store 2.0 still shows the
            // dialog.
            if (!installedVersion.equalsIgnoreCase(onlineVersion)) {
                //show dialog
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Update");
                alertDialog.setMessage("A New Version of " + context.getString(R.string.app_name) + " is Available. Please Update Your App Latest Version");
                // Passing this task lets UpdateClickListener reach context to build the store URL.
                alertDialog.setPositiveButton("Update",
                        new UpdateClickListener(this));
                alertDialog.setNegativeButton("Not Now",
                        new CancelClickListener(this));
                alertDialog.show();
            }
        }
        super.onPostExecute(onlineVersion);
    }
}

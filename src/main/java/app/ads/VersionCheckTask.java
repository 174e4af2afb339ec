package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.welmero.infotech.videoplayer.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Compares the version read from the store page with the installed versionName and shows an update
 * dialog when they differ.
 */
public class VersionCheckTask extends AsyncTask {
    public Context context;
    public String latestVersion = null;

    public VersionCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public Object doInBackground(Object... objects) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // Reads the version shown on the store page
            z4.c_2 connection = (z4.c_2) v2.d_2.b("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            z4.c_2.c_3 request = (z4.c_2.c_3) connection.a_4;
            v2.d_2.b(true, "Timeout milliseconds must be 0 (infinite) or greater");
            // 30000 ms is 30 seconds; the check just before this accepts 0 (no limit) or more.
            request.e = 30000;
            v2.d_2.a((Object) "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6",
                    "User agent must not be null");
            ((z4.c_2.b_2) connection.a_4)
                    .d("User-Agent",
                    "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            v2.d_2.a((Object) "http://www.google.com", "Referrer must not be null");
            ((z4.c_2.b_2) connection.a_4).d("Referer", "http://www.google.com");
            // The selector depends on the store page's markup. If nothing matches, latestVersion
            // stays null and no dialog is shown.
            ArrayList latestVe = connection.a()
                    .e("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
            if (!latestVe.isEmpty()) {
                latestVersion = ((b5.j_2) latestVe.get(0)).q();
            }

        } catch (IOException e) {
            // On IOException latestVersion stays null, and onPostExecute then shows nothing.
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
            // The comparison ignores case, and any difference, not only a newer online version,
            // brings up the dialog.
            if (!installedVersion.equalsIgnoreCase(onlineVersion)) {
                //show dialog
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
                alertDialog.setTitle("Update");
                alertDialog.setMessage("A New Version of " + context.getString(R.string.app_name) + " is Available. Please Update Your App Latest Version");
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

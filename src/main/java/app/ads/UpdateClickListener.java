/*
 * Opens this app's store listing when the update dialog's positive button is pressed, using the
 * package name from the task's context.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UpdateClickListener implements DialogInterface.OnClickListener {

    public final VersionCheckTask task;

    public UpdateClickListener(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String url = "market://details?id=" + task.context.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the market URI, the same details page is opened as a web URL
        // instead.
        try {
            task.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            task.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + task.context.getPackageName())));
        }
    }
}

/*
 * Handles the update dialog's "Not Now" button; its click handler does nothing, so pressing it
 * only lets the dialog close.
 */
package app.ads;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(VersionCheckTask input) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

/*
 * Lists the device's videos from MediaStore, groups them into one summary per parent folder, and
 * shows the result in a fragment. On creation it loads a native banner ad and installs the
 * toolbar. It scans only when read-storage permission is already granted; otherwise it requests
 * the permission. The permission result either scans or shows an indefinite snackbar whose OK
 * action checks again. ScanTask queries on a background thread, replaces the static folders and
 * videos lists, and then swaps VideosFragment into the screen unless the scan was started as
 * silent. The share menu item writes the logo PNG to the external cache and sends it with a store
 * link.
 */
package com.welmero.infotech.videoplayer;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import app.ads.ActivityHolder;
import app.ads.NativeBannerAdListener;
import app.videos.VideosFragment;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import query.VideoQuery;

import model.FolderItem;
import model.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.FormatUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced, not cleared, by each scan, with one entry per distinct parent directory, sorted by
     * name right after it is assigned.
     */
    public static List<FolderItem> folders = new ArrayList<>();
    /**
     * Newest first, following the DATE_ADDED DESC order of the query, and replaced by each scan.
     */
    public static List<VideoItem> videos = new ArrayList<>();
    public CoordinatorLayout coordinatorLayout;
    /**
     * Holds the permission snackbar so its OK listener can dismiss it through this field rather
     * than through a local variable.
     */
    public Snackbar snackbar;
    /**
     * Static so other code can reach the toolbar without a reference to this activity; the
     * annotation silences the lint warning that a static view keeps the activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RelativeLayout bannerContainer = findViewById(R.id.banner_container1);
        AdView adView = findViewById(R.id.adView1);

        ActivityHolder activityHolder = new ActivityHolder(this);
        NativeBannerAd mNative = new NativeBannerAd(activityHolder.activity, activityHolder.activity.getString(R.string.fb_Home_NativeBanner));
        mNative.setAdListener(new NativeBannerAdListener(activityHolder, mNative, adView, bannerContainer));
        mNative.loadAd();

        toolbar = findViewById(R.id.toolbar1);
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        coordinatorLayout = findViewById(R.id.CoordinatorLayout);
        // Scanning starts here only when the permission is already held; otherwise the answer
        // arrives in onRequestPermissionsResult under request code 12.
        boolean hasStoragePermission = (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
        if (hasStoragePermission) {
            scanMedia(false);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, PERMISSIONS_REQUEST_STORAGE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handling Action Bar ID

        if (id == R.id.nav_share) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

            // Save the logo to the external cache so it can be attached to the share intent
            File file = new File(this.getExternalCacheDir() + "/" + "image" + ".png");
            // Any failure while writing the file or starting the chooser is rethrown unchecked, so
            // it is not silently ignored.
            try {
                OutputStream fOut = new FileOutputStream(file);
                // The quality argument has no effect for PNG, which is lossless.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                String PACKAGE_NAME = getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                String shareBody = "To View all Video with Extra Features Check Out :-\n" + getString(R.string.app_name) + " at: https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Uri uri = null;

                // From Android M on, the file goes out through FileProvider with the authority
                // packageName + ".provider", which must match a provider declared with that
                // authority; older releases get a plain file uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri =
                            FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share App using"));
            } catch (Throwable t) {

                throw new RuntimeException(t);
            }
        }
        // Returns true for every item, so any click counts as handled even when it is not the
        // share item.
        return true;
    }

    /**
     * Ties the request made in onCreate and in the snackbar action to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_STORAGE = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_STORAGE: {
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial.
                boolean permissionGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (permissionGranted) {
                    scanMedia(false);
                } else {
                    final String msg = "Storage access permission is required to scan and play media files on device.";
                    // LENGTH_INDEFINITE keeps the message on screen until OK is tapped.
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.this.snackbar.dismiss();
                            boolean hasStoragePermission = (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
                            if (hasStoragePermission) {
                                scanMedia(false);
                            } else {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, PERMISSIONS_REQUEST_STORAGE);
                            }
                        }
                    };
                    // Tapping OK checks the permission again and either scans or asks once more.
                    snackbar.setAction("OK", listener);
                    // Stored before the action can run, so the listener's
                    // MainActivity.this.snackbar is this same instance.
                    this.snackbar = snackbar;
                    ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.BLUE);
                    ((TextView) this.snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    this.snackbar.show();
                }
            }
            break;
            default:
                // Results for other request codes pass to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each call starts a new ScanTask. With silent set to true, the static lists are refreshed but
     * the fragment is left as it is.
     */
    public void scanMedia(boolean silent) {
        ScanTask scanTask = new ScanTask();
        scanTask.execute(silent);
    }

    public class ScanTask extends AsyncTask<Boolean, Void, Void> {
        /**
         * Set from the execute argument in doInBackground and read later in onPostExecute, which
         * runs after it on the main thread.
         */
        public boolean silent;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Boolean... flags) {
            // execute must pass at least one Boolean; a null element would fail when it is
            // unboxed.
            silent = flags[0];
            VideoQuery query = new VideoQuery(MainActivity.this);
            ContentResolver cr = query.context.getContentResolver();
            // If the resolver returns null, query.videos keeps whatever VideoQuery set, and that
            // is still published below.
            Cursor videosCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    query.projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (videosCursor != null) {
                List<VideoItem> videos = new ArrayList<VideoItem>();
                while (videosCursor.moveToNext()) {
                    VideoItem video = new VideoItem();
                    video.id = Long.parseLong(videosCursor.getString(
                            videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                    video.displayName = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    video.title = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    // DATE_ADDED is in seconds, so it is scaled to milliseconds before formatting;
                    // for example, 5 becomes 5000.
                    video.dateAdded = FormatUtils.formatDate(Long.parseLong(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))) * 1000);
                    video.duration = FormatUtils.formatDuration(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    // Looked up by the literal column name. getColumnIndexOrThrow throws
                    // IllegalArgumentException if query.projection does not include it.
                    video.resolution = videosCursor.getString(videosCursor.getColumnIndexOrThrow("resolution"));
                    video.size = Long.parseLong(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    video.sizeText = FormatUtils.formatSize(Long.parseLong(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))), false);
                    // This file path is what the grouping below splits into a folder path and a
                    // folder name.
                    video.path = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    video.mimeType = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    videos.add(video);
                }
                query.videos = videos;
                videosCursor.close();
            }
            // Published even when the cursor was null, so a failed query replaces the list with
            // whatever query.videos holds.
            MainActivity.videos = query.videos;

            // Group the videos by their parent folder
            List<FolderItem> folders = new ArrayList<>();
            // Kept in step with folders: each new folder's path is appended to both lists
            // together, so contains() here matches a path in folders.
            List<String> folderPaths = new ArrayList<>();
            for (VideoItem video : query.videos) {
                // For example, /sdcard/Movies/a.mp4 gives the folder path /sdcard/Movies and the
                // name Movies.
                String folderPath = new File(video.path).getParent();
                String name = new File(folderPath).getName();
                // A candidate folder is built for every video from this video's count and size,
                // but it is added only when its path has not been seen before.
                FolderItem folder = new FolderItem();
                folder.name = name;
                folder.path = folderPath;
                folder.count++;
                folder.size += video.size;
                if (folderPaths.contains(folderPath)) {
                    // The search always finds the path, because a path enters folderPaths only
                    // together with a folder that carries it.
                    int indexOfFolder = 0;
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).path.equals(folder.path)) {
                            indexOfFolder = i;
                            break;
                        }
                    }
                    (folders.get(indexOfFolder)).count++;
                    (folders.get(indexOfFolder)).size += video.size;
                    // hasNew turns true on the first unseen video and never back. After that,
                    // isSeen is no longer called for the folder; for example, if the second of
                    // three videos is unseen, the third is not checked.
                    if (!folders.get(indexOfFolder).hasNew && !FormatUtils.isSeen(query.context, video.id + "")) {
                        folders.get(indexOfFolder).hasNew = true;
                    }
                } else {
                    if (!folder.hasNew && !FormatUtils.isSeen(query.context, video.id + "")) {
                        folder.hasNew = true;
                    }
                    folders.add(folder);
                    folderPaths.add(folder.path);
                }
            }
            MainActivity.folders = folders;
            // Sorting is done in place on the list that was just published, using the
            // case-sensitive name order of NameComparator.
            Collections.sort(folders, new NameComparator());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A scan that ends after the state is saved still shows the grid; the grid keeps no
            // state of its own to lose. Any other exception from the transaction is dropped.
            try {
                // A silent scan only refreshes the static lists and leaves the current fragment in
                // place.
                if (!silent) {

                    // Replaces whatever is in flyt_show_frag with a new VideosFragment tagged
                    // "home", using the platform fragment manager.
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, new VideosFragment(),
                            "home").commitAllowingStateLoss();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Uses String.compareTo, so capitals sort before lower case: "Zoo" comes before "apps".
         */
        public class NameComparator implements Comparator<FolderItem> {
            @Override
            public int compare(FolderItem folder1, FolderItem folder2) {
                return folder1.name.compareTo(folder2.name);
            }
        }
    }
}

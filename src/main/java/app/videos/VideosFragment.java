package app.videos;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialAdManager;
import app.adapter.VideoAdapter;

import com.welmero.infotech.videoplayer.MainActivity;
import com.welmero.infotech.videoplayer.R;
import com.welmero.infotech.videoplayer.Utils.MyRecyclerView;
import com.welmero.infotech.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem;
import query.VideoQuery;
import util.FormatUtils;

/**
 * Fragment that lists videos.
 */
public class VideosFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener,
        ActionMode.Callback {
    
    /**
     * The grid of videos.
     */
    public MyRecyclerView recyclerView;
    
    /**
     * The videos.
     */
    public List<VideoItem> videos = new ArrayList<>();
    
    /**
     * The adapter.
     */
    public VideoAdapter adapter;
    
    /**
     * The root view.
     */
    public View rootView;
    
    /**
     * Progress dialog shown during the 2.5-second delay before playing or deleting. It is created
     * in onCreateView.
     */
    public ProgressDialog p_dialog;
    public Context context;
    
    /**
     * Fragment arguments. Null means the list shows MainActivity.videos; otherwise it lists the
     * folder under "folder_path".
     */
    public Bundle info;
    
    /**
     * The action mode.
     */
    public ActionMode actionMode;
    
    /**
     * Receives every touch from onInterceptTouchEvent, and its listener turns taps and long
     * presses into clicks and selection.
     */
    public GestureDetectorCompat gestureDetector;
    
    /**
     * Created in onCreateView. Ads are reloaded before a delete and shown after play starts.
     */
    public InterstitialAdManager adHelper;
    
    /**
     * Flips the selection of adapter position pos and retitles the action mode with the new count.
     * actionMode must be non-null when this is called.
     */
    @SuppressLint("StringFormatMatches")
    public final void toggleSelection(int pos) {
        // A missing key reads as false, so the first toggle selects the row.
        if (adapter.selectedItems.get(pos, false)) {
            adapter.selectedItems.delete(pos);
        } else {
            adapter.selectedItems.put(pos, true);
        }
        adapter.notifyItemChanged(pos);
        
        // The count is read after the change, so the title matches the new selection.
        actionMode.setTitle(getString(R.string.selected_count, adapter
                .getSelectedCount()));
    }
    
    /**
     * Inflates the contextual menu for the selected videos.
     *
     * @param actionMode The mode being created
     * @param menu Menu used to populate action buttons
     *
     * @return true so that the action mode is created
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_cab_videos, menu);
        
        return true;
    }
    
    /**
     * Called to refresh an {@link ActionMode}'s
     * action menu whenever it is invalidated.
     *
     * @param actionMode The ActionMode being prepared
     * @param menu Menu used to populate action buttons
     *
     * @return true if the menu or action mode was updated, false otherwise.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Menu item 0 is visible only for a single selection. With zero selected, its visibility
        // is left as it was.
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        
        return true;
    }
    
    /**
     * Called to report a user click on an action button.
     *
     * @param actionMode The current ActionMode
     * @param menuItem The item that was clicked
     *
     * @return True if this callback handled the event, false if the
     * standard MenuItem invocation should continue.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Copies the selected positions now. The dialogs and the delete runnable work from this
        // copy, not from the live selection.
        final List<Integer> selectedIds = new ArrayList<>(adapter.selectedItems.size());
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            selectedIds.add(adapter.selectedItems.keyAt(i));
        }
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                
                final Dialog d = new Dialog(getActivity());
                d.setCancelable(true);
                // The transparent window background is applied only on KitKat and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Android requires requestWindowFeature before setContentView, otherwise it
                // throws.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_box_delete);
                RelativeLayout btnOk = d.findViewById(R.id.btn_Ok);
                RelativeLayout btnCancel = d.findViewById(R.id.btn_cancel);
                btnOk.setOnClickListener(view1 -> {
                    adHelper.loadGoogleAd();
                    adHelper.loadFacebookAd();
                    p_dialog.show();
                    
                    // Inside the lambda, this is the fragment. Deletion runs 2.5 s later, while
                    // the progress dialog is showing.
                    new Handler().postDelayed(new DeleteVideosRunnable(this, selectedIds, actionMode, d), 2500);
                });
                
                btnCancel.setOnClickListener(v -> d.dismiss());
                
                d.show();
                
                // Delete reports the click as handled. Details and other items fall through to
                // return false.
                return true;
            
            case R.id.menu_details:
                
                View info;
                Button ok;
                // Exactly one selection shows full details. Any other count shows a summary with
                // the count and total size.
                if (adapter.getSelectedCount() == 1) {
                    
                    info = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);
                    
                    TextView title = info.findViewById(R.id.video_title);
                    TextView name = info.findViewById(R.id.video_name);
                    TextView path = info.findViewById(R.id.video_path);
                    TextView date_added = info.findViewById(R.id.video_date_added);
                    TextView mime = info.findViewById(R.id.video_mime);
                    TextView resolution = info.findViewById(R.id.video_resolution);
                    TextView duration = info.findViewById(R.id.video_duration);
                    TextView sizeText = info.findViewById(R.id.video_size);
                    
                    ok = info.findViewById(R.id.btn_ok);
                    
                    int cnt = selectedIds.size();
                    // With a single selection this loop runs once, so its direction has no effect.
                    for (int i = cnt - 1; i >= 0; i--) {
                        int pos = selectedIds.get(i);
                        title.setText(videos.get(pos).title);
                        name.setText(videos.get(pos).displayName);
                        path.setText(videos.get(pos).path);
                        date_added.setText(videos.get(pos).dateAdded);
                        mime.setText(videos.get(pos).mimeType);
                        resolution.setText(videos.get(pos).resolution);
                        duration.setText(videos.get(pos).duration);
                        sizeText.setText(videos.get(pos).sizeText);
                    }
                    
                } else {
                    
                    info = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                    
                    TextView size = info.findViewById(R.id.video_size);
                    ok = info.findViewById(R.id.btn_ok);
                    TextView count = info.findViewById(R.id.total_selected);
                    
                    count.setText(adapter.getSelectedCount() + "");
                    
                    // The total is a long, so sums past the int range do not overflow. For
                    // example, two 1.5 GB files add up to 3,221,225,472 bytes, above
                    // 2,147,483,647.
                    long total_size = 0;
                    int cnt = selectedIds.size();
                    for (int i = cnt - 1; i >= 0; i--) {
                        int pos = selectedIds.get(i);
                        total_size += videos.get(pos).size;
                    }
                    
                    size.setText(FormatUtils.formatSize(total_size, false));
                }
                
                Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(info);
                dialog.show();
                
                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                
                break;
            default:
                break;
        }
        
        return false;
    }
    
    /**
     * Called when an action mode is about to be exited and
     * destroyed.
     *
     * @param mode The current ActionMode being destroyed
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode makes onClick and onLongPress treat later touches as ordinary taps
        // again.
        actionMode = null;
        adapter.selectedItems.clear();
        // The whole list is redrawn so no row keeps its selected look.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Called when the fragment is visible to the user.
     */
    @Override
    public void onResume() {
        // The root view takes focus so it receives key events. The back key then opens the exit
        // dialog instead of leaving.
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one press opens one dialog. The matching key-down
                // returns false.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Show the exit dialog on back press
                    final Dialog exitDialog = new Dialog(getActivity());
                    exitDialog.setCancelable(true);
                    
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    
                    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    exitDialog.setContentView(R.layout.exit_dialog);
                    
                    RelativeLayout lout_rate = exitDialog.findViewById(R.id.lout_rate);
                    RelativeLayout lout_exit = exitDialog.findViewById(R.id.lout_exit);
                    
                    lout_exit.setOnClickListener(view -> exitApp(exitDialog, view));

                    lout_rate.setOnClickListener(VideosFragment.this::rateApp);
                    
                    exitDialog.show();
                    // Consuming back stops the activity from handling it too.
                    return true;
                }
                return false;
            }
        });
        // adapter is set only in onCreateView, hence the null check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    
    /**
     * Activity callback saying that we don't need to handle the item touch.
     *
     * @param view the RecyclerView whose item was touched
     * @param event the motion event which represent the touch
     *
     * @return false to say don't handle the event
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        // Every touch goes to the gesture detector. Returning false leaves scrolling and child
        // touches to the RecyclerView.
        gestureDetector.onTouchEvent(event);
        return false;
    }
    
    /**
     * Handles the press on the "Exit" button.
     *
     * @param dialog the about dialog
     * @param v the view
     */
    public void exitApp(Dialog dialog, View v) {
        // Moves the task to the background and then ends the process.
        getActivity().moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        
        dialog.cancel();
    }
    
    /**
     * Handles the press on the "Rate this app" button.
     *
     * @param v the view
     */
    public void rateApp(View v) {
        // Opens the store page for this package through the market scheme. If no app handles that,
        // it falls back to the web page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
    
    /**
     * Activity callback saying that we don't need to handle the item touch.
     *
     * @param view the RecyclerView whose item was touched
     * @param event the motion event which represent the touch
     */
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    
    }
    
    /**
     * Activity callback saying that we don't need to handle the video touch.
     *
     * @param disallowIntercept true - make interception, false - don't
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    
    }
    
    /**
     * Handles the callback when an item is being pressed.
     *
     * @param view the view of the pressed item
     */
    @Override
    public void onClick(View view) {
        // A null view, such as from a tap outside any row, is ignored.
        if (view != null && view.getId() == R.id.video_item) {
            int pos = recyclerView.getChildAdapterPosition(view);
            // In action mode, a tap toggles selection, and deselecting the last item ends the
            // mode.
            if (actionMode != null) {
                toggleSelection(pos);
                // invalidate reruns onPrepareActionMode, so menu item 0 follows the new count.
                actionMode.invalidate();
                if (adapter.getSelectedCount() == 0) {
                    actionMode.finish();
                }
            } else {
                // getChildAdapterPosition returns a negative value for a view with no adapter
                // position. Such taps, and taps while detached, are ignored.
                if (!isAdded() || pos < 0) {
                    return;
                }
                // One-element holder that the runnable fills when it runs.
                final Bundle info[] = new Bundle[1];
                // Below M, playback starts after a 2.5 s delay with the progress dialog showing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    final Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    // Videos without a path are skipped before any dialog is shown.
                    if (videos.get(pos).path == null) {
                        return;
                    }
                    p_dialog.show();
                    new Handler().postDelayed(new PlayVideoRunnable(this, info, pos, intent), 2500);
                } else {
                    // From M on, playback requires the write-settings grant. Without it, the user
                    // is sent to the system screen and nothing plays.
                    boolean settingsCanWrite = Settings.System.canWrite(getActivity());
                    if (!settingsCanWrite) {
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        startActivity(intent);
                        Toast.makeText(context, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                    } else {
                        if (rootView != null)
                            rootView.playSoundEffect(SoundEffectConstants.CLICK);
                        final Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        if (videos.get(pos).path == null) {
                            return;
                        }
                        p_dialog.show();
                        new Handler().postDelayed(new PlayVideoRunnable(this, info, pos, intent), 2500);
                    }
                }
            }
        }
    }
    
    /**
     * Create the view for this fragment, using the arguments given to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context and the progress dialog are set up before the list and the touch handling are
        // built.
        rootView = inflater.inflate(R.layout.fragment_videos_list, container, false);
        context = getActivity();
        info = getArguments();
        p_dialog = new ProgressDialog(context);
        p_dialog.setMessage("Show Ads...");
        
        // Load ads
        adHelper = new InterstitialAdManager(getActivity());
        adHelper.loadGoogleAd();
        adHelper.loadFacebookAd();
        
        
        /**
         * Get args
         */
        if (info == null) {
            // The list is shared, not copied, so changes to MainActivity.videos show up here.
            videos = MainActivity.videos;
        } else { /* Folder */
            VideoQuery queryHelper = new VideoQuery(getActivity());
            String path = info.getString("folder_path");
            ArrayList<VideoItem> folderVideos = new ArrayList<>();
            // LIKE with "path%" also matches files in subfolders and sibling folders with the same
            // prefix, so the loop below filters by parent. Rows come newest first.
            Cursor cursor = queryHelper.context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, queryHelper.projection, "_data Like ?",
                    new String[]{path + "%"}, "date_added DESC");
            while (cursor.moveToNext()) {
                // Keep only videos directly inside the folder
                if (new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParent()
                        .equalsIgnoreCase(path)) {
                    VideoItem item = new VideoItem();
                    item.id = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                    item.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // date_added is in seconds and is scaled to milliseconds, so 1,600,000,000
                    // becomes 1,600,000,000,000.
                    item.dateAdded = FormatUtils.formatDate(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_added"))) * 1000L);
                    item.duration = FormatUtils.formatDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    item.resolution = cursor.getString(cursor.getColumnIndexOrThrow("resolution"));
                    // A null or non-numeric _size throws NumberFormatException.
                    item.size = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                    item.sizeText = FormatUtils.formatSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size"))), false);
                    item.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    folderVideos.add(item);
                }
            }
            cursor.close();
            videos = folderVideos;
        }
        
        adapter = new VideoAdapter(context, videos);
        
        recyclerView = rootView.findViewById(R.id.rv_videos);
        recyclerView.setAdapter(adapter);
        
        // Two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // gestureDetector is created right after this. Touches cannot reach onInterceptTouchEvent
        // before this method returns.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new ItemGestureListener());
        
        /**
         * Return root view
         */
        return rootView;
    }
    
    /**
     * Finishes any active action mode when the fragment pauses.
     */
    @Override
    public void onPause() {
        // Finishing the mode goes through onDestroyActionMode, which clears the selection.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }
    
    /**
     * Turns detector gestures into selection and clicks on list rows.
     */
    public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        
        /**
         * When an item is long pressed and no action mode is active,
         * start the action mode and select the corresponding item.
         *
         * @param event what happened
         */
        @Override
        public void onLongPress(MotionEvent event) {
            View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
            
            // if not in action mode yet
            if (actionMode == null && view != null) {
                // actionMode must be assigned before toggleSelection, because toggleSelection sets
                // its title.
                actionMode = getActivity().
                        startActionMode(VideosFragment.this);
                toggleSelection(recyclerView.getChildAdapterPosition(view));
                super.onLongPress(event);
            }
        }
        
        /**
         * The action when an item is single-clicked
         *
         * @param event what happened
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap, not part of a double tap, goes through onClick. A null view
            // outside rows is ignored there.
            onClick(recyclerView.findChildViewUnder(event.getX(), event.getY()));
            return super.onSingleTapConfirmed(event);
        }
    }
    
    /**
     * Does no background work. On completion it asks the host activity, which must be a
     * MainActivity, to rescan media.
     */
    public class RescanTask extends AsyncTask<List<VideoItem>, Void, Void> {
        
        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        public void onPreExecute() {
        }
        
        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param items The parameters of the task.
         *
         * @return A result, defined by the subclass of this task.
         *
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public Void doInBackground(List<VideoItem>... items) {
            // Nothing runs here, but onPostExecute still follows on completion.
            return null;
        }
        
        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param items The result of the operation computed by {@link #doInBackground}.
         *
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Void items) {
            ((MainActivity) getActivity()).scanMedia(true);
        }
    }
}

/*
 * Plays local videos full screen with a MediaPlayer drawn on a resizable surface, under an
 * on-screen control view that calls back into this activity for play, pause, seek and layout.
 * onCreate takes either a playlist and start index from the "video_info" bundle or a single data
 * URI. surfaceCreated then builds the player and controller in startPlayback. onPrepared records
 * the video size, picks the orientation, starts playback and may offer to resume. onCompletion and
 * playNext advance through the list, wrapping to the first item. The mediaPlayer, controller and
 * currentIndex fields are shared by all these callbacks, and releasePlayer nulls the player that
 * the MediaControl methods check.
 */
package com.welmero.infotech.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.welmero.infotech.videoplayer.VideoPlayer.ResizeSurfaceView;

import app.player.controls.VideoPlayerControlView;

import utils.FileUris;
import utils.ScreenSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.CheckedChangeListener;
import listeners.ResumeListener;
import listeners.StartOverListener;
import listeners.CancelListener;

import model.VideoItem;

import util.FormatUtils;

/**
 * Acts as its own surface callback, player listener and the controller's MediaControl, so the
 * control view reads position and duration and issues play, pause and seek through this instance.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, VideoPlayerControlView.MediaControl,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {

    /**
     * Null whenever no player is live: set in startPlayback and cleared by releasePlayer and
     * onBackPressed; the MediaControl methods below return 0 or false instead of touching it then.
     */
    public MediaPlayer mediaPlayer;
    public ResizeSurfaceView surfaceView;
	/**
	 * Built once on the first startPlayback and reused for later items; onBackPressed sets it to
	 * null, which makes surfaceDestroyed release the player instead of pausing it.
	 */
	public VideoPlayerControlView controller;
	public View container, loadingView;
	public Uri videoUri;
    /**
     * Stays empty when the activity is opened with a plain data URI, and currentIndex then stays
     * 0.
     */
    public List<VideoItem> videoList = new ArrayList<>();
    /**
     * Taken from the prepared player; until then both dimensions are 0, and onConfigurationChanged
     * and onVideoSizeChanged skip their resizing while either is 0.
     */
    public int videoHeight;
	/**
	 * Label handed to setAspect; replaced through setAspectMode and reused on configuration
	 * changes.
	 */
	public String scaleMode = "Fit Screen";
	public int videoWidth, currentIndex;
    public String filePath, title;
	/**
	 * Set by onCompletion, cleared by start and onPrepared, and reported to the controller through
	 * isCompleted.
	 */
	public boolean completed;
	public ArrayList<TrackItem> audioTracks = new ArrayList<>();
	public AlertDialog trackDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player);

	    Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("video_info");
        if(args != null) {

            videoList = (List<VideoItem>) args.getSerializable("video_list");
            currentIndex = args.getInt("video_index");

            filePath = videoList.get(currentIndex).path;
            title = videoList.get(currentIndex).title;

            // An item without a path ends the activity, but finish does not return here, so the
            // views below are still looked up.
            if(filePath == null || filePath.isEmpty()){
                finish();
            }else {

                videoUri = FileUris.toUri(VideoPlayerActivity.this, new File(filePath));
            }

        }else{

            videoUri = intent.getData();
        }

		surfaceView = findViewById(R.id.videoSurface);
		container = findViewById(R.id.video_container);
		loadingView = findViewById(R.id.loading);
		// Playback is not started here but from surfaceCreated, once there is a surface to draw
		// into.
		surfaceView.getHolder().addCallback(this);
		
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				
				controller.extendControlsTimeout();				
			}
		});
	}

    @Override
    public void toggleOrientation() {

		// Only an exact landscape request counts as landscape, so after onPrepared asks for sensor
		// landscape, the first toggle requests landscape rather than portrait.
		boolean landscapeMode = getRequestedOrientation()
				== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (landscapeMode) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Saves the position of the item being left under its id, then moves one item forward.
	 */
	public void playNext() {

        if(videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {

            FormatUtils.savePosition(this, mediaPlayer.getCurrentPosition(), ""+videoList.get(currentIndex).id);
        }

        if (currentIndex + 1 < videoList.size()) {

            currentIndex++;
            playCurrent();

		} else if (!videoList.isEmpty()) {

			// Wrap around to the first video
			currentIndex = -1;
			// Example with three items at index 2: 2 + 1 is not below 3, so currentIndex becomes
			// -1. The recursive call skips the save because -1 fails the range check, and 0 < 3
			// moves it to item 0.
			playNext();
		}
	}

    /**
     * Marks the item as started under its id and loads its path and title into the fields
     * startPlayback reads. The controller must already exist, which holds after the first
     * startPlayback.
     */
    public final void playCurrent() {

        FormatUtils.markStarted(VideoPlayerActivity.this, true, ""+videoList.get(currentIndex).id);
        filePath = videoList.get(currentIndex).path;
        title = videoList.get(currentIndex).title;
        videoUri = FileUris.toUri(this, new File(filePath));
        controller.setVideoTitle(title);
        startPlayback();
    }

	/**
	 * Every call discards the previous player and builds a new one. The controller is built only
	 * the first time and is afterwards reset to position 0 with the play icon.
	 */
	public final void startPlayback() {

		releasePlayer();
        // The screen is kept on while a player is active.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);

        if (controller == null) {

            VideoPlayerControlView.ControllerConfig config = new
                    VideoPlayerControlView.ControllerConfig(VideoPlayerActivity.this, VideoPlayerActivity.this);

            // Title, surface, volume and seek options and the anchor view are filled in before the
            // control view is built from the config.
            config.title = title; config.surface = surfaceView; config.volumeEnabled = true; config.seekEnabled = true;
            config.anchor = findViewById(R.id.videoSurfaceContainer);
            controller = new VideoPlayerControlView(config);
        }else {

            controller.seekBar.setProgress(0);
            controller.pauseButton.setImageResource(controller.playIcon);
            controller.mediaControl.seekTo(0);
        }

        loadingView.setVisibility(View.VISIBLE);
        try {

            // prepare blocks until the source is ready or throws; any of the listed exceptions
            // shows a toast and finishes the activity.
            mediaPlayer.setDataSource(this, videoUri);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this);
        }catch (IllegalArgumentException | SecurityException | IllegalStateException
                | IOException | NullPointerException exception) {

            exception.printStackTrace();

            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
        }
        mediaPlayer.setDisplay(surfaceView.getHolder());
    }

	@Override
	public void onPause() {
		super.onPause();

	    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // Pauses only when the screen is off or the device is not interactive, using isInteractive
	    // from API 20 and isScreenOn below it, so leaving for another app does not pause here.
	    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && !powerManager.isInteractive())
	    		|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && !powerManager.isScreenOn())) {
	    	mediaPlayer.pause();
	    }

	}

	@Override
	public void onResume() {
		super.onResume();

		// On return a playing video is left paused, and the user restarts it from the controls.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void onBackPressed() {

		// Back is ignored while the controller is locked or before one exists. Otherwise the
		// position is saved and the player and controller are dropped before the activity closes.
		if (controller != null && !controller.locked) {

            if(videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {

                FormatUtils.savePosition(this, mediaPlayer.getCurrentPosition(), ""+videoList.get(currentIndex).id);
            }

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			controller = null;
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The aspect is recomputed only once a video size is known, reusing the mode last chosen
		// through setAspectMode.
		if (videoWidth > 0 && videoHeight > 0) {
			surfaceView.setAspect(ScreenSize.width(this), ScreenSize.height(this), videoWidth, videoHeight, scaleMode);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releasePlayer checks for null, so a player already released by onBackPressed or
		// closePlayer is not touched again.
		releasePlayer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first surface starts playback from scratch.
		if (mediaPlayer == null) {
			startPlayback();
		} else {
			// A surface recreated for a live player only needs the new display attached. Playback
			// stays paused, as onResume leaves it, until the user starts it again.
			mediaPlayer.setDisplay(surfaceView.getHolder());
			controller.updatePlayPauseIcon();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

    	// With the controller gone after onBackPressed, the player is released. Otherwise it is
    	// only paused, so surfaceCreated can reattach the same player.
    	if (controller == null) {
    		releasePlayer();
    	} else if (mediaPlayer != null) {
    		mediaPlayer.pause();
    	}
	}

	@Override
	public void setAspectMode(String label) {
		// The new label is applied at once against the screen size; before a video is prepared,
		// both video dimensions passed here are still 0.
		scaleMode = label;
		surfaceView.setAspect(ScreenSize.width(this), ScreenSize.height(this), videoWidth, videoHeight, scaleMode);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Hides the loading view, stores the video size, chooses orientation from the frame shape
		// and starts playback before any resume prompt.
		loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
		completed = false;
		videoHeight = mp.getVideoHeight();
		videoWidth = mp.getVideoWidth();		

		// A square frame, with width equal to height, counts as portrait.
		if (videoWidth > videoHeight) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mediaPlayer.start();
		controller.updatePlayPauseIcon();
		mediaPlayer.setOnCompletionListener(this);
        String key;
        if (videoList != null & videoList.size() > 0) {

            key = ""+videoList.get(currentIndex).id;
            // The saved position is read from the VIDEOPLAYERS preferences under "lptrack" plus
            // the item id, with -1 meaning nothing stored.
            long lastPosition = getSharedPreferences("VIDEOPLAYERS", MODE_PRIVATE).getLong("lptrack"+key,-1);
            boolean startOver = getSharedPreferences("VIDEOPLAYERS", MODE_PRIVATE).getBoolean("AlwaseStartTrack",false);
            // The prompt needs a nonzero saved position, a duration of at least 1800*1000 =
            // 1,800,000 ms (30 minutes), and the start-over preference unset. A 20-minute video
            // never prompts.
            if (lastPosition != -1 && lastPosition != 0 && mediaPlayer.getDuration() >= (1800*1000) && !startOver) {

                controller.refreshPlayback();

                // The checkbox hands its state to CheckedChangeListener, and its tint is the same
                // grey whether checked or not.
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText("Use by default"); checkBox.setTextColor(Color.WHITE);

                int[][] colorStates = new int[][]{
                        new int[] { -android.R.attr.state_checked},
                        new int[] { android.R.attr.state_checked},
                };
                int[] colors = new int[]{Color.parseColor("#cccccc"), Color.parseColor("#cccccc")};
                ColorStateList colorList = new ColorStateList(colorStates, colors);

                CompoundButtonCompat.setButtonTintList(checkBox, colorList);

                checkBox.setOnCheckedChangeListener(new CheckedChangeListener(VideoPlayerActivity.this));

                LinearLayout layout = new LinearLayout(this);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1; params.gravity = Gravity.START;
                checkBox.setLayoutParams(params);
                layout.setPadding(55,10,10,10);
                layout.addView(checkBox);

                AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                dialog.setView(layout);

                dialog.setTitle(videoList.get(currentIndex).title).setMessage("Do you wish to resume from where you stopped?");
                // The outcome goes to ResumeListener with the saved position, to
                // StartOverListener, or to CancelListener when the dialog is dismissed.
                dialog.setPositiveButton("RESUME", new ResumeListener(this, lastPosition));
                dialog.setNegativeButton("START OVER", new StartOverListener(this));
                dialog.setOnCancelListener(new CancelListener(this));
                dialog.show();
            }
        }

        MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tracks = mediaPlayer.getTrackInfo();

        }
		for (MediaPlayer.TrackInfo track : tracks) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				track.getTrackType();
			}
		}
        // The track button is shown after every prepare.
        controller.trackButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Runs only once onPrepared has stored a nonzero size. It refits the surface to the
		// container with "Fit Screen", not scaleMode, and then sets the surface's size bounds.
		if (videoHeight > 0 && videoWidth > 0) {
			surfaceView.setAspect(container.getWidth(), container.getHeight(),
					mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");

			int currentWidth = mediaPlayer.getVideoWidth();
			int currentHeight = mediaPlayer.getVideoHeight();
			DisplayMetrics displayMetrics = surfaceView.getContext().getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			float ratio = surfaceView.aspectRatio(currentWidth, currentHeight);

			// Size bounds of the surface, derived from the screen and the video size
			if (currentWidth > currentHeight) {
				if (screenWidth <= screenHeight) {
					surfaceView.maxHeight = screenHeight * 4;
					surfaceView.minHeight = currentHeight / 3;
					surfaceView.minWidth = (int) (surfaceView.minHeight * ratio);
					surfaceView.maxWidth = (int) (surfaceView.maxHeight * ratio);
				} else {
					surfaceView.maxWidth = screenWidth * 3;
					surfaceView.minWidth = currentWidth / 3;
					surfaceView.minHeight = (int) (surfaceView.minWidth / ratio);
					surfaceView.maxHeight = (int) (surfaceView.maxWidth / ratio);
				}
			} else {
				// For a portrait video the ratio divides where it multiplies above, with the same
				// screen-times-4 and video-over-3 scheme.
				if (screenWidth > screenHeight) {
					surfaceView.maxHeight = screenHeight * 4;
					surfaceView.minHeight = currentHeight / 3;
					surfaceView.minWidth = (int) (surfaceView.minHeight / ratio);
					surfaceView.maxWidth = (int) (surfaceView.maxHeight / ratio);
				} else {
					surfaceView.maxWidth = screenWidth * 3;
					surfaceView.minWidth = currentWidth / 3;
					surfaceView.minHeight = (int) (surfaceView.minWidth * ratio);
					surfaceView.maxHeight = (int) (surfaceView.maxWidth * ratio);
				}
			}
		}
	}

	@Override
	public void closePlayer() {
		// Called from the controller to end playback: the player is released first, then the
		// activity finishes.
		releasePlayer();
		finish();
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			// Clearing completed lets the controller stop treating the video as finished once it
			// plays again.
			completed = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		
	}

	@Override
	public int getDuration() {
		// Returns 0 when no player exists, so the controller can keep polling after a release.
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		} else {
			return 0;
		}
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public int getBufferPercentage() {
		// Buffering progress is not tracked; the controller always sees 0.
		return 0;
	}

	@Override
	public boolean isCompleted() {

		return completed;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// The controller is reset to the start before moving on. With a one-item list, playNext
		// wraps from index 0 to -1 and back to 0, replaying the same video.
		completed = true;
		controller.seekBar.setProgress(0);
		controller.pauseButton.setImageResource(controller.playIcon);
		controller.mediaControl.seekTo(0);
        playNext();
	}

	public final void releasePlayer() {
		if (mediaPlayer != null) {
			// reset comes before release, and nulling the field afterwards is what the null checks
			// elsewhere depend on.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * An index of -1 and an empty name mark an item not yet filled in.
	 */
	public class TrackItem {
		
		public int index = -1;
		public String name = "";
		
		
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 101 is handled here; every other code is passed to the superclass.
        switch (requestCode) {

            case 101:

                // Denial, including an empty result, shows a dialog that cannot be cancelled by
                // tapping outside it. "Allow" asks again only if the phone-state permission is
                // still not granted, and "Cancel" just closes the dialog.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permisssion Denied");
                    builder.setMessage("We need 'Phone' permission for automatically video play and pause when you make phone calls. If you deny this then the video is never paused during calls.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    if(ContextCompat.checkSelfPermission(VideoPlayerActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                                    {
                                        ActivityCompat.requestPermissions(VideoPlayerActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;

            default:

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Touches reaching the activity itself are reported as not handled, leaving taps to the
        // container's click listener.
        return false;
    }
}

/*
 * Builds and drives the on-screen playback controls laid over an anchor layout. It inflates the
 * control layout, wires each button to a MediaControl, and turns swipe gestures into seeks, volume
 * changes and window brightness changes. Two message codes on a handler run the display:
 * MSG_FADE_OUT slides the top and bottom bars away after a timeout, and MSG_SHOW_PROGRESS
 * refreshes the seek bar and time labels about once a second. showControls is the central entry
 * point, and most buttons call it to reveal the bars, restart the hide timer and restart the
 * progress tick. State shared across these paths includes controlsShown, userSeeking, locked, and
 * the per-gesture base volume and brightness.
 */
package app.player.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmero.infotech.videoplayer.R;
import com.welmero.infotech.videoplayer.VideoPlayerActivity;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import gesture.GestureCallback;
import gesture.PlayerGestureListener;
import model.VideoItem;
import tracks.TrackCancelListener;
import tracks.TrackSelectListener;
import util.FormatUtils;

@SuppressLint("ViewConstructor") public class VideoPlayerControlView extends FrameLayout implements GestureCallback {
	/**
	 * Milliseconds the controls stay up after showControls before MSG_FADE_OUT hides them.
	 */
	public static final int DEFAULT_TIMEOUT = 6000;

	/**
	 * Milliseconds moved per onSeek call, forward or back.
	 */
	private static final int SEEK_STEP = 800;
	private static final int MSG_FADE_OUT = 1;
	/**
	 * Package-visible so HideControlsCallback can cancel pending progress ticks once the bars
	 * finish hiding.
	 */
	static final int MSG_SHOW_PROGRESS = 2;
	/**
	 * All flags start false. controlsShown becomes true only when the show animation starts, and
	 * userSeeking stops progress updates while the seek bar is dragged.
	 */
	public boolean userSeeking, controlsShown, locked, volumeEnabled, seekEnabled, brightnessEnabled, pausedByFocus, keySeeking = false;
	/**
	 * aspectIndex starts at 1, so the first aspect click applies aspectLabels[1]. The icon fields
	 * are filled from the config in the constructor.
	 */
	public int maxVolume, backIcon, pauseIcon, playIcon, unlockIcon, lockedIcon, aspectIndex = 1;
	public ImageView volumeBrightnessIcon, lockButton, pauseButton, nextButton, previousButton, fullscreenButton;
	public View topLayout, bottomLayout, controlView;
	public ImageView backButton, rotationButton, trackButton;

	/**
	 * -1 means no base brightness has been captured for the current gesture. onTouchEvent resets
	 * it to -1 on every finger lift.
	 */
	public float baseBrightness = -1f;
	/**
	 * Uses the same -1 marker for volume. The real base is read from the music stream on the first
	 * volume move of a gesture.
	 */
	public int baseVolume = -1;
	public TextView infoView, currentTimeView, totalTimeView;
	public ProgressBar volumeBrightnessProgress;
	public GestureDetector gestureDetector;
	public VideoPlayerActivity activity;
	public StringBuilder formatBuilder;
	public TextView volumeBrightnessText;
	public ViewGroup anchorView;
	public SurfaceView surfaceView;
	public MediaControl mediaControl;
	/**
	 * Both arrays are indexed by aspectIndex, which cycles 0 to 3. The label is passed to
	 * setAspectMode and also shown as an info message.
	 */
	public String aspectLabels[] = { "Fit Screen", "Crop", "Stretch", "100%" };
	public int aspectIcons[] = { R.drawable.ic_crop, R.mipmap.ic_stretch, R.drawable.ic_100, R.drawable.ic_fit_screen };
	public AudioManager audioManager;
	public AudioFocusHandler focusHandler;
	public Formatter formatter;
	public String title;
	public SeekBar seekBar;
	public Handler handler = new ControlsHandler(this);
	/**
	 * Used only to schedule the info message fade, so clearing it cannot cancel the control
	 * timers.
	 */
	public Handler messageHandler = new Handler();
	public RelativeLayout centerLayout;
	public TextView titleView;
	public ViewConfiguration viewConfig;

	public View.OnClickListener backClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			mediaControl.closePlayer();
		}
	};

	public View.OnClickListener lockClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Without the inflated views or a media control, the lock state is left unchanged and
			// only the controls are shown.
			if ((controlView == null) || (fullscreenButton == null) || (mediaControl == null)) {
				showControls();
				return;
			}
			locked = !locked;
			applyLockState(locked);
			showControls();
		}
	};

	public View.OnClickListener nextClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			activity.playNext();
			showControls();
		}
	};

	public View.OnClickListener previousClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			List<VideoItem> videos = activity.videoList;
			if (videos != null) {
				int index = activity.currentIndex;
				// Saves the stopped position only when currentIndex points inside the list.
				if (index >= 0 && index < videos.size()) {
					// Remember where the current video stopped before switching
					FormatUtils.savePosition(activity, activity.mediaPlayer.getCurrentPosition(),
							"" + activity.videoList.get(activity.currentIndex).id);
				}
			}
			// Steps back with wrap-around. From index 0 it jumps to size and then decrements to
			// the last item; from 3 it goes to 2.
			int previous = activity.currentIndex;
			if (previous - 1 < 0) {
				previous = activity.videoList.size();
			}
			previous--;
			activity.currentIndex = previous;
			activity.playCurrent();
			showControls();
		}
	};

	public View.OnClickListener rotationClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (mediaControl != null)
				mediaControl.toggleOrientation();
			showControls();
		}
	};

	public View.OnClickListener aspectClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Applies the mode at the current index, then advances. Starting at 1, the first click
			// applies Crop and moves to 2, and index 3 wraps to 0.
			if (aspectIndex < 4){

				mediaControl.setAspectMode(aspectLabels[aspectIndex]);
				fullscreenButton.setImageResource(aspectIcons[aspectIndex]);
				showInfoMessage(aspectLabels[aspectIndex]);
			}
			aspectIndex = aspectIndex == 3 ? 0 : aspectIndex + 1;
			showControls();
		}
	};

	public View.OnClickListener pauseClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			togglePlayPause();
			showControls();
		}
	};
	public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		// Dragging stops the progress ticks so updateProgress does not move the thumb under the
		// finger.
		public void onStartTrackingTouch(SeekBar bar) {
			VideoPlayerControlView.this.showControls();
			userSeeking = true;
			handler.removeMessages(MSG_SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if ((mediaControl == null) || (!fromUser))
				return;
			// Progress runs 0 to 1000, so it maps to a share of the duration: 250 on a 120000 ms
			// video gives 30000 ms. The long math keeps progress times duration from overflowing
			// int.
			long newPosition = ((long) progress * mediaControl.getDuration() / 1000L);
			// Seeks continuously while dragging, not only when the drag ends.
			mediaControl.seekTo((int) newPosition);
			if (currentTimeView != null)
				currentTimeView.setText(formatTime((int) newPosition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Clears the flag before updateProgress, which returns early while it is set. It then
			// restarts the tick that was stopped when the drag began.
			userSeeking = false;
			updateProgress();
			updatePlayPauseIcon();
			VideoPlayerControlView.this.showControls();
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		}

	};

	public View.OnClickListener trackClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			// The selected audio track is read only on API 21 and above; older releases assume
			// index 1.
			int selectedTrack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
					? activity.mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) : 1;
			activity.audioTracks.clear();
			MediaPlayer player = activity.mediaPlayer;
			if (player != null && player.isPlaying()) {
				activity.controller.refreshPlayback();
			}
			MediaPlayer.TrackInfo[] trackInfo = activity.mediaPlayer.getTrackInfo();
			int checkedItem = -1;
			int audioCount = 0;
			// Builds the dialog list from audio tracks only. item.index keeps the track's index
			// among all tracks, and checkedItem becomes the selected track's position in the
			// audio-only list. With tracks video, audio, audio and track 2 selected, the list is
			// Track 1, Track 2 with the second checked. If no audio track matches, -1 leaves
			// nothing checked.
			for (int i = 0; i < trackInfo.length; i++) {
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					if (selectedTrack == i) {
						checkedItem = audioCount;
					}
					audioCount++;
					VideoPlayerActivity.TrackItem item = activity.new TrackItem();
					item.index = i;
					item.name = "Track " + audioCount;
					activity.audioTracks.add(item);
				}
			}
			CharSequence[] names = new CharSequence[activity.audioTracks.size()];
			for (int i = 0; i < activity.audioTracks.size(); i++) {
				names[i] = activity.audioTracks.get(i).name;
			}
			// Choice and cancel handling go to listeners bound to the activity, and the dialog is
			// stored on the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			builder.setTitle("Select audio track");
			builder.setSingleChoiceItems(names, checkedItem, new TrackSelectListener(activity));
			builder.setOnCancelListener(new TrackCancelListener(activity));
			activity.trackDialog = builder.create();
			activity.trackDialog.show();
		}

	};

	public static class ControlsHandler extends Handler {
		/**
		 * Holds the view weakly so queued delayed messages do not keep a discarded view reachable.
		 * Messages that arrive after the view is collected, or while there is no media control,
		 * are dropped.
		 */
		public final WeakReference<VideoPlayerControlView> controllerRef;

		public ControlsHandler(VideoPlayerControlView controller) {
			controllerRef = new WeakReference<>(controller);
		}

		@Override public void handleMessage(Message msg) {
			final VideoPlayerControlView controller = controllerRef.get();
			if ((controller == null) || (controller.mediaControl == null))
				return;
			switch (msg.what) {
			case MSG_FADE_OUT:
				// Each bar moves by its own height over 300 ms. bottomStep is built from topStep
				// and carries the end listener, so HideControlsCallback marks the controls hidden
				// when that step ends.
				if (controller.anchorView != null) {
					// Slide the top bar up and the bottom bar down, out of view
					AnimatedView.Step topStep = new AnimatedView.Step(new AnimatedView(controller.topLayout));
					topStep.animation.translationY(-controller.topLayout.getHeight());
					topStep.animation.duration(300L);
					AnimatedView.Step bottomStep = topStep.then(controller.bottomLayout);
					bottomStep.animation.translationY(controller.bottomLayout.getHeight());
					bottomStep.animation.duration(300L);
					bottomStep.endListener = new HideControlsCallback(controller);
					topStep.start();
				}
				break;
			case MSG_SHOW_PROGRESS:
				// Refreshes now, and keeps ticking only while the controls show, nothing is being
				// dragged and media plays. Any other state ends the loop until showControls or a
				// drag end sends a new tick.
				int pos = controller.updateProgress();
				if ((!controller.userSeeking) && (controller.controlsShown)
						&& (controller.mediaControl.isPlaying())){
					msg = obtainMessage(MSG_SHOW_PROGRESS);
					// The delay lands the next tick on the next whole second of playback: at 12345
					// ms it waits 655 ms, reaching 13000.
					sendMessageDelayed(msg, 1000 - pos % 1000);
				}
			}
		}
	}

	/**
	 * Options for the constructor. Fields left unset keep the defaults shown, while anchor and
	 * surface start null.
	 */
	public static class ControllerConfig {

		public ViewGroup anchor;
		public Activity activity;
		public MediaControl mediaControl;
		public boolean brightnessEnabled = true, volumeEnabled = true, seekEnabled = true;
		public int backIcon = R.drawable.ic_back, unlockIcon = R.mipmap.ic_lock_open, nextIcon = R.drawable.ic_next, pauseIcon = R.drawable.ic_pause,
				playIcon = R.mipmap.ic_play, previousIcon = R.drawable.ic_previous, fullscreenIcon = R.drawable.ic_100,
				fitScreenIcon = R.drawable.ic_fit_screen, lockedIcon = R.drawable.ic_lock;
		public String title = "";
		public SurfaceView surface;

		public ControllerConfig(Activity activity, MediaControl mediaControl) {
			this.activity = activity;
			this.mediaControl = mediaControl;
		}
	}

	/**
	 * Playback operations the controls call. Positions and durations are treated as milliseconds
	 * by formatTime and the seek math.
	 */
	public interface MediaControl {
		void closePlayer();

		void pause();

		void start();

		void seekTo(int position);

		int getCurrentPosition();

		int getDuration();

		boolean isPlaying();

		int getBufferPercentage();

		boolean isCompleted();

		void toggleOrientation();

		void setAspectMode(String mode);

	}

	public VideoPlayerControlView(ControllerConfig config) {
		super(config.activity);
		activity = (VideoPlayerActivity) config.activity;
		mediaControl = config.mediaControl;
		title = config.title;
		volumeEnabled = config.volumeEnabled;
		seekEnabled = config.seekEnabled;
		brightnessEnabled = config.brightnessEnabled;
		backIcon = config.backIcon;
		pauseIcon = config.pauseIcon;
		playIcon = config.playIcon;
		unlockIcon = config.unlockIcon;
		lockedIcon = config.lockedIcon;
		surfaceView = config.surface;
		// Sets the system brightness mode to manual before the window brightness is adjusted.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try {
			WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			// 101 marks that no value was saved, since saved values are always clamped to between
			// 0.01 and 1. Without a saved value, system brightness (0 to 255) is scaled to the
			// window's 0 to 1 range, so 128 gives about 0.50. Any failure here only prints a stack
			// trace and leaves the window unchanged.
			if (getContext().getSharedPreferences("videoplayer", Context.MODE_PRIVATE).getFloat("brightness11", 101.0f) == 101.0f) {
				layoutParams.screenBrightness = Settings.System
						.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
			} else {
				layoutParams.screenBrightness = getContext().getSharedPreferences("videoplayer", Context.MODE_PRIVATE).getFloat("brightness11",
						101.0f);
			}
			activity.getWindow().setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The views must exist before showControls runs, because it reads topLayout, bottomLayout
		// and the time views.
		setAnchorView(config.anchor);
		showControls();
	}

	private void setAnchorView(ViewGroup view) {
		anchorView = view;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Clears earlier children so repeated calls do not stack control layouts.
		removeAllViews();
		controlView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_controller, null);
		topLayout = controlView.findViewById(R.id.layout_top);
		this.backButton = controlView.findViewById(R.id.top_back);
		this.backButton.setImageResource(backIcon);
		if (this.backButton != null) {
			this.backButton.requestFocus();
			this.backButton.setOnClickListener(this.backClickListener);
		}
		titleView = controlView.findViewById(R.id.top_title);
		centerLayout = controlView.findViewById(R.id.layout_center);
        // The level panel stays hidden until a swipe shows it, and a finger lift hides it again.
        centerLayout.setVisibility(View.GONE);
		volumeBrightnessText = controlView.findViewById(R.id.tv_volume_brightness);
		this.volumeBrightnessProgress = controlView.findViewById(R.id.prg_volume_brightness);
		volumeBrightnessIcon = controlView.findViewById(R.id.iv_volume_brightness);
		infoView = controlView.findViewById(R.id.tv_info);
		rotationButton = controlView.findViewById(R.id.ib_rotation);
		bottomLayout = controlView.findViewById(R.id.layout_bottom);
		this.pauseButton = controlView.findViewById(R.id.bottom_pause);
		lockButton = controlView.findViewById(R.id.bottom_lock);
		nextButton = controlView.findViewById(R.id.bottom_next);
		previousButton = controlView.findViewById(R.id.bottom_previous);
		fullscreenButton = controlView.findViewById(R.id.bottom_fullscreen);
		seekBar = controlView.findViewById(R.id.bottom_seekbar);
		trackButton = controlView.findViewById(R.id.top_languageTrack);
		trackButton.setOnClickListener(trackClickListener);
		viewConfig = ViewConfiguration.get(activity);
		viewConfig.getScaledTouchSlop();
		if (rotationButton != null) {
			rotationButton.setOnClickListener(rotationClickListener);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(pauseClickListener);
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(nextClickListener);
		}
		if (previousButton != null) {
			previousButton.setOnClickListener(previousClickListener);
		}
		if (lockButton != null) {
			lockButton.setOnClickListener(lockClickListener);
		}
		if (fullscreenButton != null) {
			fullscreenButton.setOnClickListener(aspectClickListener);
		}
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(seekListener);
			// The seek bar works in thousandths of the duration. updateProgress and the seek
			// listener both use this 0 to 1000 scale.
			seekBar.setMax(1000);
		}
		totalTimeView = controlView.findViewById(R.id.bottom_time);
		currentTimeView = controlView.findViewById(R.id.bottom_time_current);
		// formatTime reuses this builder and clears it before each format.
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		Log.d("PLAYERw", km.inKeyguardRestrictedInputMode() ? "Lock" : "UnLock");
		addView(controlView, layoutParams);
		// Audio focus is requested only when volume gestures are enabled. onDetachedFromWindow
		// gives it back when an AudioManager was obtained.
		if (volumeEnabled) {
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.requestAudioFocus(focusHandler = new AudioFocusHandler(this), AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
		// Touch events from onTouchEvent feed this detector, and its listener is given this view,
		// which implements GestureCallback.
		gestureDetector = new GestureDetector(activity, new PlayerGestureListener(activity, this));
	}

	@Override
	public void onSeek(boolean direction) {
		if (!seekEnabled)
			return;
		// true moves forward by SEEK_STEP ms and false moves back. The new position is shown as
		// current / total in the info message.
		if (direction) {
			if (mediaControl != null) {
				this.keySeeking = true;
				int curTime = mediaControl.getCurrentPosition() + SEEK_STEP;
				mediaControl.seekTo(curTime);
				updateProgress();
				showInfoMessage(formatProgress(curTime, mediaControl.getDuration()));
				this.keySeeking = false;
				// Controls already shown get their hide timer restarted; hidden controls stay
				// hidden.
				if ((this.controlsShown) && (!this.keySeeking)){
					showControls();
				}
			}
		} else {
			if (mediaControl != null) {
				this.keySeeking = true;
				int curTime2 = mediaControl.getCurrentPosition() - SEEK_STEP;
				mediaControl.seekTo(curTime2);
				updateProgress();
				showInfoMessage(formatProgress(curTime2, mediaControl.getDuration()));
				this.keySeeking = false;
				if ((this.controlsShown) && (!this.keySeeking))
					showControls();
			}
		}
	}

	public final void showControls() {
		// The slide-in runs only when the controls are hidden and an anchor exists. The rest of
		// the method always runs to refresh state and timers.
		if ((!this.controlsShown) && (this.anchorView != null)) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// This view is added to the anchor only when the anchor holds exactly two children.
			if (this.anchorView.getChildCount() == 2) {
				this.anchorView.addView(this, layoutParams);
			}
			AnimatedView animatedTop = new AnimatedView(this.topLayout);
			// Shared by both animations, so controlsShown turns true when either one starts, not
			// when they finish.
			AnimationStartListener startListener = new AnimationStartListener() {
				@Override public void onStart() {
					controlsShown = true;
				}
			};
			animatedTop.view.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimation(animatedTop, startListener));
			bottomLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimation(new AnimatedView(bottomLayout), startListener));
		}
		updateProgress();
		if (pauseButton != null){
			pauseButton.requestFocus();
		}
		// Replaces any pending fade-out so the bars stay up DEFAULT_TIMEOUT ms from this latest
		// call.
		Message msg = this.handler.obtainMessage(MSG_FADE_OUT);
		this.handler.removeMessages(MSG_FADE_OUT);
		handler.sendMessageDelayed(msg, DEFAULT_TIMEOUT);
		updatePlayPauseIcon();
		// Starts a progress tick, which ControlsHandler repeats only while media plays.
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
	}

	public void extendControlsTimeout() {
		// With the controls up, the fade-out is rescheduled 100 ms out, so a tap hides them almost
		// at once. With them hidden, it shows them.
		if (this.controlsShown) {
			Message msg = this.handler.obtainMessage(MSG_FADE_OUT);
			this.handler.removeMessages(MSG_FADE_OUT);
			this.handler.sendMessageDelayed(msg, 100L);
		} else {
			showControls();
		}
	}



	@Override
	public void onVolumeBrightnessChange(float distance, int direction) {
	    // direction 1 changes window brightness and any other value changes music volume. Each
	    // computes base plus distance, with the base taken once per gesture.
	    if(direction == 1)
        {
            if(brightnessEnabled)
            {
                volumeBrightnessIcon.setImageResource(R.mipmap.ic_brightness);
                if(baseBrightness == -1)
                {
                    // A window value of -1 or 0 is raised to 0.01 so the gesture starts from a
                    // real level.
                    baseBrightness = activity.getWindow().getAttributes().screenBrightness;
                    if(baseBrightness <= 0.01f)
                        baseBrightness = 0.01f;
                }
                centerLayout.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams layoutParam = activity.getWindow().getAttributes();
                // For example, base 0.5 and distance 0.3 give 0.8, shown as 80%. The result is
                // clamped to between 0.01 and 1.
                float newBrightness = baseBrightness + distance;
                layoutParam.screenBrightness = newBrightness;
                if(layoutParam.screenBrightness >= 1)
                {
                    layoutParam.screenBrightness = 1;
                }
                else
                {
                    if(layoutParam.screenBrightness <= 0.01f)
                        layoutParam.screenBrightness = 0.01f;
                }
                activity.getWindow().setAttributes(layoutParam);
                volumeBrightnessProgress.setProgress((int) (layoutParam.screenBrightness * 100));
                volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeBrightnessProgress.getProgress()));
                Log.d("BRITENESSS",""+baseBrightness);
                // Saved so the constructor can restore this brightness on the next start.
                SharedPreferences.Editor editor = getContext().getSharedPreferences("videoplayer", Context.MODE_PRIVATE).edit();
                editor.putFloat("brightness11", layoutParam.screenBrightness);
                editor.commit();

            }
        }
        else
        {
            if(volumeEnabled)
            {
                volumeBrightnessIcon.setImageResource(R.mipmap.ic_volume);
                centerLayout.setVisibility(View.VISIBLE);

                if(baseVolume == -1)
                {
                    baseVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if(baseVolume < 0)
                        baseVolume = 0;
                }
                // distance scales the full range: maxVolume 15, distance 0.2 and base 5 give 3 + 5
                // = 8, shown as 8*100/15 = 53%. The result is clamped to between 0 and maxVolume.
                int newVolume = (int) (maxVolume * distance) + baseVolume;
                if(newVolume > maxVolume)
                    newVolume = maxVolume;
                if(newVolume < 0)
                    newVolume = 0;
                // Flag 0 sets the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,0);
                volumeBrightnessProgress.setProgress((newVolume*100/maxVolume));
                volumeBrightnessText.setText(MessageFormat.format("{0}%",volumeBrightnessProgress.getProgress()));
            }
        }
	}

	/**
	 * Turns milliseconds into clock text: 65000 gives 01:05, and 3725000 gives 1:02:05 once an
	 * hour is reached.
	 */
	public final String formatTime(int position) {
		int totalSeconds = position / 1000;

		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;

		// Formatter appends to formatBuilder, so the builder is emptied first or earlier times
		// would prefix the result.
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Joins the two values, each passed as a string through FormatUtils.formatDuration, as current
	 * / total.
	 */
	public final String formatProgress(int now, int all) {
		String current = FormatUtils.formatDuration("" + now);
		return current + " / " + FormatUtils.formatDuration("" + all);
	}

	@Override
	public void onSingleTap() {
		extendControlsTimeout();
	}

	/**
	 * Each call cancels any pending fade on messageHandler. The text then stays fully visible for
	 * 500 ms after the latest call, fades over 200 ms and is removed from layout.
	 */
	public void showInfoMessage(String msg) {
		infoView.setVisibility(View.VISIBLE);
		infoView.setAlpha(1.0f);
		infoView.setText(msg);
		messageHandler.removeCallbacksAndMessages(null);
		messageHandler.postDelayed(new Runnable() {
			public void run() {
				// Fade the message out, then hide it
				AnimatedView.Step fadeStep = new AnimatedView.Step(new AnimatedView(infoView));
				fadeStep.animation.alpha(0.0f);
				fadeStep.animation.duration(200L);
				fadeStep.endListener = new AnimationEndListener() {
					@Override public void onEnd() {
						infoView.setVisibility(View.GONE);
					}
				};
				fadeStep.start();
			}

		}, 500L);
	}

	public void refreshPlayback() {
		// Flips the play state, then shows the controls and syncs the icon.
		togglePlayPause();
		showControls();
		updatePlayPauseIcon();
	}

	/**
	 * Locking hides the playback controls with INVISIBLE, which keeps their space, and removes the
	 * rotation button with GONE. The lock button stays visible so it can undo this.
	 */
	public final void applyLockState(boolean lock) {
		if (lock) {
			bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			lockButton.setImageResource(lockedIcon);
			pauseButton.setVisibility(View.INVISIBLE);
			fullscreenButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			seekBar.setVisibility(View.INVISIBLE);
			currentTimeView.setVisibility(View.INVISIBLE);
			totalTimeView.setVisibility(View.INVISIBLE);
			rotationButton.setVisibility(View.GONE);
		} else {
			bottomLayout.setBackgroundColor(getResources().getColor(R.color.colorCyprus));
			lockButton.setImageResource(unlockIcon);
			pauseButton.setVisibility(View.VISIBLE);
			fullscreenButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			previousButton.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			currentTimeView.setVisibility(View.VISIBLE);
			totalTimeView.setVisibility(View.VISIBLE);
			rotationButton.setVisibility(View.VISIBLE);
		}
	}

	public final void togglePlayPause() {
		if (mediaControl != null){
			if (mediaControl.isPlaying())
				mediaControl.pause();
			else
				mediaControl.start();
			updatePlayPauseIcon();
		}
	}

	/**
	 * Returns the position in ms, which ControlsHandler uses to align ticks. It returns 0 without
	 * changes when there is no media control or a drag is in progress.
	 */
	public final int updateProgress() {
		if ((this.mediaControl == null) || (this.userSeeking))
			return 0;
		int position = mediaControl.getCurrentPosition();
		int duration = mediaControl.getDuration();
		if ((this.seekBar != null)) {
			// A zero duration leaves the thumb where it is instead of dividing by zero. At 30000
			// of 120000 ms the thumb goes to 250.
			if (duration > 0) {
				seekBar.setProgress((int) (1000L * position / duration));
			}
			// Buffer percent (0 to 100) times 10 matches the 1000-step bar.
			this.seekBar.setSecondaryProgress(mediaControl.getBufferPercentage() * 10);
		}
		if ((this.totalTimeView != null))
			this.totalTimeView.setText(formatTime(duration));
		if ((this.currentTimeView != null)) {
			this.currentTimeView.setText(formatTime(position));
			// A completed video shows its full duration as the current time.
			if (mediaControl.isCompleted()){
				this.currentTimeView.setText(formatTime(duration));
			}
		}
		// A title set through setVideoTitle appears here on the next refresh.
		this.titleView.setText(title);
		return position;
	}

	public void updatePlayPauseIcon() {
		if ((controlView == null) || (pauseButton == null) || (mediaControl == null))
			return;
		// Shows the pause icon while playing and the play icon otherwise.
		pauseButton.setImageResource(mediaControl.isPlaying() ? pauseIcon : playIcon);
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// A finger lift ends the gesture. The bases return to -1 so the next swipe captures fresh
		// levels, and the level panel hides.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.baseVolume = -1;
			this.baseBrightness = -1;
            centerLayout.setVisibility(View.GONE);
		}
		if (gestureDetector != null) gestureDetector.onTouchEvent(event);
		// Every event is consumed so the detector sees complete gesture sequences.
		return true;
	}

	/**
	 * The view leaves its window when the player is destroyed, so the audio focus it asked for is
	 * given back then.
	 */
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (audioManager != null)
			audioManager.abandonAudioFocus(focusHandler);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Besides this view, only the pause button and the seek bar are enabled or disabled.
		if (this.pauseButton != null)
			this.pauseButton.setEnabled(enabled);
		if (this.seekBar != null) {
			this.seekBar.setEnabled(enabled);
		}

		super.setEnabled(enabled);
	}

	public void setMediaPlayerControlListener(MediaControl mediaControl) {
		// Swaps the control that all buttons and ticks use, then refreshes the play/pause icon to
		// match its state.
		this.mediaControl = mediaControl;
		updatePlayPauseIcon();
	}

	public void setVideoTitle(String videoTitle) {
		// Shown on the next updateProgress, not immediately.
		title = videoTitle;
	}
}

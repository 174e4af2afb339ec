/*
 * Sizes the surface by setting its layout width and height from the container size, the video size
 * and a mode name. Fit Screen and Crop scale the video by one factor, which is the smaller or the
 * larger of the two axis ratios. 100% uses the video's own pixels. Any other name, Stretch
 * included, takes the container size.
 */
package com.welmero.infotech.videoplayer.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video's surface, sized by setAspect for the chosen mode: "Fit Screen" shows the whole video,
 * "Crop" fills the container keeping the ratio, "Stretch" fills it, "100%" is the video's own size.
 */
public class ResizeSurfaceView extends SurfaceView {
    public int minWidth, maxWidth, minHeight, maxHeight;

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The long side over the short side. */
    public float aspectRatio(int width, int height) {
        // Example: 1280 and 720 give 1.78, in either order.
        return (float) Math.max(width, height) / Math.min(width, height);
    }

    public void setAspect(int containerWidth, int containerHeight, int videoWidth, int videoHeight, String mode) {
        // A zero or negative video size leaves the layout as it is.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = containerWidth;
        int height = containerHeight;
        if (mode.equals("Fit Screen") || mode.equals("Crop")) {
            float scaleX = (float) containerWidth / videoWidth;
            float scaleY = (float) containerHeight / videoHeight;
            // Example: a 1920x1080 container and a 640x480 video give scaleX 3 and scaleY 2.25.
            // Fit Screen uses 2.25 for 1440x1080, and Crop uses 3 for 1920x1440, which goes past
            // the container's height.
            float scale = mode.equals("Crop") ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        } else if (mode.equals("100%")) {
            width = videoWidth;
            height = videoHeight;
        }
        // The params are changed in place and set again so that the view requests a new layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}

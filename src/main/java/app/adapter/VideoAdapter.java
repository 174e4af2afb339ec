/*
 * Binds a list of VideoItem objects to grid cells inflated from item_video. Each cell shows the
 * item's title and duration text, and its view is marked activated when its position is set in
 * selectedItems. The adapter reads videos by position, so any change to that list must also be
 * reported to the adapter. Selection is kept by position too, so it does not follow an item that
 * moves.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmero.infotech.videoplayer.R;

import java.util.List;

import model.VideoItem;

/** The grid's cells: each video's title and duration; selected cells look selected. */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    public final Context context;
    /**
     * Not copied: the adapter reads this same list on every bind and every count.
     */
    public final List<VideoItem> videos;
    /** Selected adapter positions. */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Counts the positions stored in selectedItems, whatever true or false value each holds.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoItem video = videos.get(position);
        holder.title.setText(video.title);
        holder.duration.setText(video.duration);
        // Positions missing from selectedItems read as false, so a cell reused from a selected row
        // loses its activated look.
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title, duration;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.video_title);
            duration = view.findViewById(R.id.video_duration);
        }
    }
}

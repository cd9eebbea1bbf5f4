/*
 * Holds the pages' data and plays one video per page. Binding only records the item's URL and
 * status text. Attaching a page sets the VideoView's path through VideoPreloadManager and, with
 * autoPlay, loops it once prepared; detaching stops playback. The add and remove methods report
 * exact ranges to RecyclerView.
 */
package com.fennevo.live.module.dreamlover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData.DreamLoverResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoPreloadManager;

/**
 * Pages of a vertical DreamLover video pager: each plays its user's video (from the preload cache
 * when cached whole), looping while on screen, under the user's online status.
 */
public class DreamVideoPreviewAdapter extends RecyclerView.Adapter<DreamVideoPreviewAdapter.PageHolder> {
    private final List<DreamLoverResponse> data = new ArrayList<>();
    private final Fragment fragment;
    private final boolean autoPlay;
    private final int topPadding;
    /** The feed the pages come from (0: hot). */
    private int fromDreamType;

    public DreamVideoPreviewAdapter(Fragment fragment, String pageNode, boolean autoPlay, int topPadding) {
        this.fragment = fragment;
        this.autoPlay = autoPlay;
        this.topPadding = topPadding;
    }

    public void setFromDreamType(int fromDreamType) {
        this.fromDreamType = fromDreamType;
    }

    /**
     * Returns the live list, not a copy; changes made through it are not notified.
     */
    public List<DreamLoverResponse> getData() {
        return data;
    }

    public void addAllFront(List<DreamLoverResponse> list) {
        data.addAll(0, list);
        // Existing pages shift down by list.size(): adding 3 in front of 5 moves old position 0 to
        // 3.
        notifyItemRangeInserted(0, list.size());
    }

    public void addAll(List<DreamLoverResponse> list) {
        data.addAll(list);
        // The new range starts at the old size: 5 pages plus 3 gives positions 5 to 7.
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Removes the entries of the item's user. */
    public void remove(DreamLoverResponse item) {
        // Walks backwards so removing an entry does not shift the ones still to check; every entry
        // with the same uid goes, for example the one at 6 and then the one at 2.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getUid() == item.getUid()) {
                data.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_preview, parent, false);
        // Padding is set once per created holder, not on each bind.
        view.findViewById(R.id.layout_info).setPadding(0, topPadding, 0, 0);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        DreamLoverResponse item = data.get(position);
        int status = item.getOnlineStatus() == 0 ? R.string.dream_lover_offline
                : item.getOnlineStatus() == 1 ? R.string.dream_lover_online : R.string.dream_lover_busy;
        // The view held as name shows the status string.
        holder.name.setText(fragment.getString(status));
        // Playback waits for attach; a rebound holder gets the new item's URL here.
        holder.videoUrl = item.getVideo();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        if (holder.videoUrl == null) {
            return;
        }
        holder.video.setVideoPath(VideoPreloadManager.getInstance().getPlayUrl(holder.videoUrl));
        // Without autoPlay the path is set but nothing starts the player.
        if (autoPlay) {
            holder.video.setOnPreparedListener(player -> {
                player.setLooping(true);
                player.start();
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PageHolder holder) {
        // Each detach stops the player; reattaching sets the path again from the stored URL.
        holder.video.stopPlayback();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final VideoView video;
        final TextView name;
        String videoUrl;

        PageHolder(View view) {
            super(view);
            video = view.findViewById(R.id.video_view);
            name = view.findViewById(R.id.tv_name);
        }
    }
}

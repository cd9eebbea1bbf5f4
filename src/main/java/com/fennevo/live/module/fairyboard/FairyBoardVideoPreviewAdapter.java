/*
 * Feeds a pager with one full-screen page per anchor entry in the data list. addAll appends
 * entries, and remove drops every entry that shares the given anchor's uid. onBindViewHolder only
 * fills the name, the avatar and the holder's video URL. Playback follows attachment instead: on
 * attach the video path is set through VideoPreloadManager and the video loops once prepared, and
 * on detach it stops. So a page plays only while attached, and a rebound holder picks up its new
 * URL at its next attach.
 */
package com.fennevo.live.module.fairyboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData.FairyBoardResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoPreloadManager;

/**
 * Pages of the full-screen fairy-board pager: each plays its anchor's video (from the preload cache
 * when cached whole), looping while on screen, under the anchor's avatar and name.
 */
public class FairyBoardVideoPreviewAdapter extends RecyclerView.Adapter<FairyBoardVideoPreviewAdapter.PageHolder> {
    private final List<FairyBoardResponse> data = new ArrayList<>();
    private final Fragment fragment;
    /** The board tab the anchors come from ("hot" or a language tag). */
    private String language;

    public FairyBoardVideoPreviewAdapter(Fragment fragment, String pageNode) {
        this.fragment = fragment;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<FairyBoardResponse> getData() {
        return data;
    }

    public void addAll(List<FairyBoardResponse> list) {
        data.addAll(list);
        // The inserted range starts at the old size. For example, with 3 entries and 4 added, the
        // size becomes 7 and the range is positions 3 to 6 (start 7 - 4 = 3, count 4).
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }

    /** Removes the entries of the item's anchor. */
    public void remove(FairyBoardResponse item) {
        // Walks from the end so that removing index i doesn't shift the indexes still to visit.
        // Every entry with that uid is removed, not only the first, and each removal notifies its
        // own position.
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
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        FairyBoardResponse item = data.get(position);
        holder.name.setText(item.getUsername());
        holder.avatar.setVisibility(View.VISIBLE);
        Glide.with(fragment).load(item.getAvatar()).circleCrop().into(holder.avatar);
        // Kept on the holder because the attach callback gets only the holder and needs to know
        // which video to play.
        holder.videoUrl = item.getVideoUrl();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        // An entry without a video URL gets no playback set up, so its page shows just the avatar
        // and name.
        if (holder.videoUrl == null) {
            return;
        }
        // The path comes from the preload manager rather than being the raw URL.
        holder.video.setVideoPath(VideoPreloadManager.getInstance().getPlayUrl(holder.videoUrl));
        holder.video.setOnPreparedListener(player -> {
            // Looping is set on the prepared player, so the page replays until it is detached.
            player.setLooping(true);
            player.start();
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PageHolder holder) {
        // Stopping on detach keeps only attached pages playing; the next attach sets the path
        // again.
        holder.video.stopPlayback();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final VideoView video;
        final ImageView avatar;
        final TextView name;
        String videoUrl;

        PageHolder(View view) {
            super(view);
            video = view.findViewById(R.id.video_view);
            avatar = view.findViewById(R.id.iv_avatar);
            name = view.findViewById(R.id.tv_name);
        }
    }
}

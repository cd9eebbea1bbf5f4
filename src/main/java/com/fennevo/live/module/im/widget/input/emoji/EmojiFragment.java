/*
 * Shows the emoji set in a seven-column grid and passes emoji taps and delete-button taps to
 * listeners that are set before the view is built. As the grid scrolls, only the last column is
 * faded row by row. Its cells stay shown up to five 44dp steps past the scrolled distance, the
 * next row is partly shown, and later rows are hidden and disabled. The other six columns always
 * stay fully shown.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import java.util.Arrays;

import unnamed.DeviceInfoUtils;
import unnamed.EmojiData;
import unnamed.EmojiDeleteListener;
import unnamed.EmojiItemCallback;

public class EmojiFragment extends Fragment {
    private RecyclerView emojiRecycler;
    private GridLayoutManager layoutManager;
    private EmojiAdapter adapter;


    //页面滚动距离
    private int scrollDistance;
    //当前页面Emoji高度
    private int pageHeight;
    //当前页面的行数
    private int currentRow;
    private EmojiItemCallback emojiCallback;

    private EmojiDeleteListener emojiDeleteCallback;
    private ImageView deleteButton;
    /**
     * Kept so that a value given through setDeleteEnable before onCreateView still reaches the
     * button when it is created.
     */
    private boolean deleteEnabled;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_emoji_fragment_emoji, container, false);
        deleteButton = view.findViewById(R.id.delete_emoji_button);
        emojiRecycler = view.findViewById(R.id.recycler_emoji);
        // Seven columns; the scroll handler below relies on this same count through i % 7 to find
        // the last cell of each row.
        layoutManager = new GridLayoutManager(getActivity(), 7);
        emojiRecycler.setLayoutManager(layoutManager);

        adapter = new EmojiAdapter(getActivity());
        emojiRecycler.setAdapter(adapter);
        adapter.refresh(Arrays.asList(EmojiData.EMOJICONS));
        // Only clicks tagged ACTION_CLICK_EMOJI are forwarded, and only when an outer callback was
        // set; GIF clicks are ignored here.
        adapter.setItemClickCallback(new EmojiItemCallback() {
            @Override
            public void onEmojiClick(View view, String action, Emojicon item, int position) {
                if ("ACTION_CLICK_EMOJI".equals(action) && emojiCallback != null) {
                    emojiCallback.onEmojiClick(view, action, item, position);
                }
            }

            @Override
            public void onGifClick(View view, String action, GifBean item, int position) {

            }
        });

        // One fade step equals 44dp of scrolling, converted to pixels for this device.
        pageHeight = (int) DeviceInfoUtils.dip2px(44);

        emojiRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollDistance += dy;

                // The offset of five keeps the last cells of rows 0 to 4 shown before any scroll;
                // with a 132 px step (44dp at density 3), a scroll of 300 px gives 300 / 132 + 5 =
                // 7, so rows 0 to 6 are shown.
                currentRow = scrollDistance / pageHeight + 5;

                if (adapter == null) {
                    return;
                }

                // Progress through the current step: 300 % 132 = 36, so row 7's last cell gets
                // alpha 36 / 132, about 0.27.
                int translationY = scrollDistance % pageHeight;

                int row = 0;
                // Walks every adapter position, not only visible ones; findViewByPosition returns
                // null for cells not laid out, and those are skipped, but row still counts each
                // last-column position, so row equals i / 7 there.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    View view = layoutManager.findViewByPosition(i);
                    //末尾项
                    if (i % 7 == 6) {
                        if (view != null) {
                            // Disabled cells cannot be tapped while hidden or partly faded.
                            if (row < currentRow) {
                                view.setAlpha(1);
                                view.setEnabled(true);
                            } else if (row == currentRow) {
                                view.setAlpha(translationY * 1f / pageHeight);
                                view.setEnabled(false);
                            } else {
                                view.setAlpha(0);
                                view.setEnabled(false);
                            }
                        }
                        row++;
                    } else {
                        //末尾项之前的始终完全显示
                        if (view != null) {
                            view.setAlpha(1);
                            view.setEnabled(true);
                        }
                    }
                }
            }
        });

        deleteButton.setEnabled(deleteEnabled);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiDeleteCallback != null) {
                    emojiDeleteCallback.onEmojiDelete();
                }
            }
        });

        return view;
    }

    /**
     * Stores the flag and applies it at once if the view exists; otherwise onCreateView applies
     * it.
     */
    public void setDeleteEnable(boolean enable) {
        deleteEnabled = enable;
        if (deleteButton != null) {
            deleteButton.setEnabled(enable);
        }
    }

    public void setEmojiCallback(EmojiItemCallback emojiCallback) {
        this.emojiCallback = emojiCallback;
    }

    public void setEmojiDeleteCallback(EmojiDeleteListener emojiDeleteCallback) {
        this.emojiDeleteCallback = emojiDeleteCallback;
    }

    /**
     * Wires both listeners before the fragment is attached; either may be null, and each is
     * checked when used.
     */
    public static EmojiFragment newInstance(EmojiItemCallback callback, EmojiDeleteListener emojiDeleteCallback) {
        EmojiFragment emojiFragment = new EmojiFragment();
        emojiFragment.setEmojiCallback(callback);
        emojiFragment.setEmojiDeleteCallback(emojiDeleteCallback);
        return emojiFragment;
    }
}

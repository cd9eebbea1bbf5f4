/*
 * Supplies a fixed list of eight placeholder cells, one for each Integer from 0 to 7, each
 * inflated from the empty video call item layout; convert binds nothing, so every cell looks the
 * same.
 */
package com.fennevo.live.module.fairyboard;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennevo.live.R;

import java.util.ArrayList;

public class FairyBoardEmptyAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public FairyBoardEmptyAdapter() {
        super(R.layout.item_fairy_board_videocall_empty, createEmptyData());
    }

    private static ArrayList<Integer> createEmptyData(){
        ArrayList<Integer> nums = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            nums.add(i);
        }
        return nums;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView adds the view itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fairy_board_videocall_empty, parent, false));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Integer item) {

    }
}

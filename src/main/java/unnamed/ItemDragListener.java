package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for the start, movement and end of a RecyclerView item drag.
 */
public interface ItemDragListener {
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i);

    void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder2, int i2);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i);
}

package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for the start, movement and end of a RecyclerView item drag.
 */
public interface ItemDragListener {
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);
}

/*
 * Callback that receives the RecyclerView view holder for which a drag should start.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

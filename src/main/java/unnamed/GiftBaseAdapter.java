/*
 * Holds one gift panel page's items in a list that subclasses bind from; the item count always
 * follows that list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one gift panel page.
 */
public abstract class GiftBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public void refresh(List<T> items) {
        list.clear();
        // A null list just empties the page, and the redraw still runs.
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

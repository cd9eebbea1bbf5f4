/*
 * Feeds DiffUtil by routing both of its comparisons through this object's own equals. That method
 * reads the old item chosen by currentIndex and the comparison mode held in contentCheck.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ItemDiffCallback<T> extends DiffUtil.Callback {


    public final ItemList<T> oldItems;
    public final List<T> newItems;
    public int currentIndex;
    public boolean contentCheck;

    public ItemDiffCallback(ItemList<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        contentCheck = true;
        currentIndex = oldItemPosition;
        // Content equality calls the new item's equals with the old item.
        return equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        contentCheck = false;
        currentIndex = oldItemPosition;
        // Two items count as the same when they share a runtime class, so two different entries of
        // one class match.
        return equals(newItems.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }


    @Override
    public boolean equals(Object data) {
        // This depends on currentIndex and contentCheck being set just before; both DiffUtil
        // callbacks above set them first.
        T oldData = oldItems.get(currentIndex);
        return contentCheck ? data.equals(oldData) : data.getClass().equals(oldData.getClass());
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }
}

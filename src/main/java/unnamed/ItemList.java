package unnamed;

import java.util.ArrayList;

/**
 * The list of items an adapter shows; ItemDiffCallback compares it with the new items.
 */
public class ItemList<T> extends ArrayList<T> {
}

package unnamed;

import java.util.ListIterator;

public interface ContentAbsorber {

    /**
     * A ListIterator lets implementations move through, remove or replace content entries.
     */
    void absorbContent(ListIterator<ContentItem> contents);
}

/*
 * Single callback that receives a ListIterator over Lottie Content items to walk or modify.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

public interface ContentAbsorber {

    void absorbContent(ListIterator<Content> contents);
}

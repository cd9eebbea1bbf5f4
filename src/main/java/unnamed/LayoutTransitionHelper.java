package unnamed;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

/** Animates a container's own size changes as well as its children appearing and going. */
public class LayoutTransitionHelper {

    public static void setLayoutTransition(ViewGroup group) {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        group.setLayoutTransition(transition);
    }
}

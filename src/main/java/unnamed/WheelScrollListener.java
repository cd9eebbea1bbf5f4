/*
 * Callbacks for the start and end of scrolling on a WheelView, each given that wheel.
 */
package unnamed;

import com.fennevo.live.module.lrpush.widget.tiger.WheelView;

public interface WheelScrollListener {

    void onScrollingFinished(WheelView wheel);

    void onScrollingStarted(WheelView wheel);
}

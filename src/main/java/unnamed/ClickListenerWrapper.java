package unnamed;

import android.view.View;

/**
 * Passes a click on only when ClickThrottle allows it (500 ms since the last tap).
 */
public class ClickListenerWrapper implements View.OnClickListener {

    private final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isCanClick()) {
            listener.onClick(v);
        }
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The add-friend guide over a call: the guide message's text and an add button, laid over the
 * container. While it shows it takes the touches; the add button tells the listener (with an
 * "add_friend_guide_click" event carrying the call's price type) and hides the guide.
 */
public class FriendGuideView {
    public interface AddFriendGuideListener {
        void onAddFriend();
    }

    private final View view;
    private final TextView textView;
    private final LiveReportRecorder report;
    private AddFriendGuideListener listener;

    public FriendGuideView(ViewGroup container, LiveReportRecorder report, int priceType) {
        this.report = report;
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_friend_guide, container, false);
        textView = view.findViewById(R.id.tv_friend_guide);
        view.findViewById(R.id.btn_friend_guide_add).setOnClickListener(v -> {
            try {
                EventCenter.getInstance().sendEvent("add_friend_guide_click", new JSONObject().put("price_type", priceType));
            } catch (JSONException ignored) {
                // a number always goes in
            }
            setGuideVisible(false);
            if (listener != null) {
                listener.onAddFriend();
            }
        });
        container.addView(view);
    }

    public void setAddFriendGuideListener(AddFriendGuideListener listener) {
        this.listener = listener;
    }

    /** Shows the guide with the message's text. */
    public void showMessage(IMMessage message) {
        textView.setText(message.content);
        report.setAddFriendGuideShowed(true);
        setGuideVisible(true);
    }

    public void setGuideVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether the guide takes the touches: while it shows. */
    public boolean interceptTouchEvent() {
        return view.getVisibility() == View.VISIBLE;
    }
}

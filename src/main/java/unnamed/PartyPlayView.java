package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.im.model.IMUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fennevo.live.R;

/**
 * One cell of the party grid: the video of a stream (its id is the user's uid), the user's avatar,
 * the call time and the intimacy badge. getRootView() is the cell's content, which the grid hides
 * or masks.
 */
public class PartyPlayView extends FrameLayout {

    private final FrameLayout contentView;
    private final TextureView textureView;
    private final ImageView avatarView;
    private final TextView timeView;
    private final TextView intimacyView;
    private String streamId;

    public PartyPlayView(Context context) {
        this(context, null);
    }

    public PartyPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_party_play, this);
        contentView = findViewById(R.id.party_play_content);
        textureView = findViewById(R.id.party_play_texture);
        avatarView = findViewById(R.id.party_play_avatar);
        timeView = findViewById(R.id.party_play_time);
        intimacyView = findViewById(R.id.party_play_intimacy);
    }

    @Override
    public ViewGroup getRootView() {
        return contentView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
        updateAvatar();
    }

    /** Frees the cell: no stream, no timer, no intimacy. */
    public void reset() {
        streamId = null;
        avatarView.setVisibility(GONE);
        timeView.setVisibility(GONE);
        intimacyView.setVisibility(GONE);
        intimacyView.setOnClickListener(null);
    }

    /** Shows the avatar of the stream's user, as the call knows them. */
    public void updateAvatar() {
        IMUser user = streamId == null ? null : VideoCallManager.get().findIMUser(parseUid(streamId));
        if (user == null || user.getAvatar() == null) {
            avatarView.setVisibility(GONE);
            return;
        }
        avatarView.setVisibility(VISIBLE);
        Glide.with(avatarView).load(user.getAvatar()).transform(new CircleCrop()).into(avatarView);
    }

    /** The call time of the cell's user; null hides it. */
    public void onTimeTicker(String time) {
        timeView.setText(time);
        timeView.setVisibility(time == null ? GONE : VISIBLE);
    }

    /** Video shows only while the screen's content is visible. */
    public void resumeOrPauseContent(boolean isResume) {
        textureView.setVisibility(isResume ? VISIBLE : INVISIBLE);
    }

    /** The intimacy with the cell's user; shown when show is set, as a heart at privilege level. */
    public void setIntimacy(int value, int privilege, boolean show) {
        intimacyView.setText(String.valueOf(value));
        intimacyView.setActivated(privilege > 0);
        intimacyView.setVisibility(show ? VISIBLE : GONE);
    }

    public View getIntimacyView() {
        return intimacyView;
    }

    private static long parseUid(String streamId) {
        try {
            return Long.parseLong(streamId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

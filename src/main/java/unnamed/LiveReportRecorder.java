package unnamed;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

/**
 * The report of one live call as it goes: the balance at its start, the peer's gender, warnings
 * from the server, what happened about friendship (the guide shown, a request sent or received,
 * the relation made: 0 none, 1 asked, 2 friends) and the worst stream quality seen.
 */
public class LiveReportRecorder {
    private int startGold;
    private String gender;
    private int warning;
    private int relationCreate;
    private boolean addFriendGuideShowed;
    private int friendRequestSend;
    private int receiveFriendRequest;
    private double minPlayFps = -1;
    private double minPublishFps = -1;

    public LiveReportRecorder(int startGold) {
        this.startGold = startGold;
    }

    public void setStartGold(int startGold) {
        this.startGold = startGold;
    }

    public int getStartGold() {
        return startGold;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public int getWarning() {
        return warning;
    }

    public void setRelation_create(int relationCreate) {
        this.relationCreate = relationCreate;
    }

    public int getRelationCreate() {
        return relationCreate;
    }

    public void setAddFriendGuideShowed(boolean showed) {
        this.addFriendGuideShowed = showed;
    }

    public boolean isAddFriendGuideShowed() {
        return addFriendGuideShowed;
    }

    public void setFriendRequestSend(int friendRequestSend) {
        this.friendRequestSend = friendRequestSend;
    }

    public void setReceiveFriendRequest(int receiveFriendRequest) {
        this.receiveFriendRequest = receiveFriendRequest;
    }

    public void onPlayQualityUpdate(ZegoPlayStreamQuality quality) {
        if (minPlayFps < 0 || quality.vnetFps < minPlayFps) {
            minPlayFps = quality.vnetFps;
        }
    }

    public void onPublishQualityUpdate(ZegoPublishStreamQuality quality) {
        if (minPublishFps < 0 || quality.vnetFps < minPublishFps) {
            minPublishFps = quality.vnetFps;
        }
    }
}

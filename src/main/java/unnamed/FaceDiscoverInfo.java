package unnamed;

/**
 * A face-discover notice: user uid in room roomId has (faceDiscover) or has no face on camera.
 */
public class FaceDiscoverInfo {
    public final long uid;
    public final String roomId;
    public final boolean faceDiscover;

    public FaceDiscoverInfo(long uid, String roomId, boolean faceDiscover) {
        this.uid = uid;
        this.roomId = roomId;
        this.faceDiscover = faceDiscover;
    }
}

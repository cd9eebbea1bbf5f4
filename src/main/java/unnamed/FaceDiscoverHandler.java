package unnamed;

/**
 * A peer in a call tells whether its face is seen on camera.
 */
public interface FaceDiscoverHandler {
    void onFaceDiscover(FaceDiscoverInfo info);
}

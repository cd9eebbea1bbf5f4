package unnamed;

/**
 * A push rule that runs while the app is in the background.
 */
public class BackgroundPushStrategy extends PushStrategy {

    @Override
    public boolean isForegroundTask() {
        return false;
    }
}

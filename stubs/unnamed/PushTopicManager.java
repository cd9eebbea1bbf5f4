/*
 * Stand-in for the app's FCM topic subscriptions (Firebase Cloud Messaging can't run here): it
 * subscribes the user to the app's topics, every user's "all" and the user's country, and keeps
 * what is subscribed, as FCM would.
 */
package unnamed;

import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushTopicManager {

    private static final PushTopicManager instance = new PushTopicManager();
    private final Set<String> topics = new LinkedHashSet<>();

    public static PushTopicManager getInstance() {
        return instance;
    }

    public synchronized void subscribeTopic() {
        topics.add("all");
        UserInfoEntity user = LocalDataSourceImpl.getInstance().getUserInfo();
        if (user != null && user.getCountry() != null) {
            topics.add("country_" + user.getCountry());
        }
    }

    public synchronized Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(topics);
    }
}

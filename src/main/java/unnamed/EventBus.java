package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The app's event bus. A recipient registers a Callback or an EventConsumer under a token (a
 * String or a Class); sendNoMsg(token) runs the callbacks of that token and send(message, token)
 * hands the message to the consumers of that token whose class it fits. Delivery is synchronous, on
 * the sender's thread. unregister(recipient) drops all of the recipient's registrations.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final List<Registration> registrations = new ArrayList<>();

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object recipient, Object token, Callback callback) {
        add(new Registration(recipient, token, null, callback, null));
    }

    public <T> void register(Object recipient, Object token, Class<T> messageClass, EventConsumer<T> consumer) {
        add(new Registration(recipient, token, messageClass, null, consumer));
    }

    public void sendNoMsg(Object token) {
        for (Registration registration : snapshot()) {
            if (registration.callback != null && Objects.equals(registration.token, token)) {
                registration.callback.call();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void send(T message, Object token) {
        for (Registration registration : snapshot()) {
            if (registration.consumer != null && Objects.equals(registration.token, token)
                    && registration.messageClass.isInstance(message)) {
                ((EventConsumer<T>) registration.consumer).call(message);
            }
        }
    }

    public synchronized void unregister(Object recipient) {
        registrations.removeIf(registration -> registration.recipient == recipient);
    }

    private synchronized void add(Registration registration) {
        registrations.add(registration);
    }

    private synchronized List<Registration> snapshot() {
        return new ArrayList<>(registrations);
    }

    private static class Registration {
        final Object recipient;
        final Object token;
        final Class<?> messageClass;
        final Callback callback;
        final EventConsumer<?> consumer;

        Registration(Object recipient, Object token, Class<?> messageClass, Callback callback, EventConsumer<?> consumer) {
            this.recipient = recipient;
            this.token = token;
            this.messageClass = messageClass;
            this.callback = callback;
            this.consumer = consumer;
        }
    }
}

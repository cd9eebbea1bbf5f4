package unnamed;

/**
 * An event by name with its data, as the IM session and a message bus hand them on.
 */
public class ChatEvent {
    public static final String KICK_OFF = "kick_off";
    public static final String DISCONNECTED = "disconnected";

    public final String name;
    public final Object data;

    public ChatEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}

package unnamed;

/**
 * What an in-app game registers with the IM client to be reached through it.
 */
public interface GameBridge {
}

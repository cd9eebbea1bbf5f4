package unnamed;

/**
 * Told by a ResourceManager about its resources.
 */
public interface ResourceListener {
}

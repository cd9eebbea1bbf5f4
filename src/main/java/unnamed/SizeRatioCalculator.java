package unnamed;

/**
 * Gives a ResourceManager the size ratio of its resources.
 */
public interface SizeRatioCalculator {
}

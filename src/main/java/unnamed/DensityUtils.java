package unnamed;

/**
 * The name some files use for DensityUtils2 (dp to whole pixels).
 */
public class DensityUtils extends DensityUtils2 {
}

package unnamed;

/**
 * Stand-in for the Play Billing library's constructor marker (the parameter type that tells its
 * synthetic constructors apart): never instantiated, passed as null.
 */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}

package unnamed;

/**
 * CommandHandler under its other name.
 */
public interface CommandHandler2 extends CommandHandler {
}

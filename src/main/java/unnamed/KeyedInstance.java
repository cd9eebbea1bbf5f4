package unnamed;

/**
 * The instance kept for one id by InstanceRegistry, with the log level it was made with.
 */
public final class KeyedInstance {
   public final String id;
   public final int logLevel;

   public KeyedInstance(String id, int logLevel) {
      this.id = id;
      this.logLevel = logLevel;
   }
}

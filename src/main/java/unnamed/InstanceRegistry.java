/*
 * Keeps one shared instance per key, created lazily with a double-checked lookup so concurrent
 * callers for the same key get the same object.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InstanceRegistry {
   public static final Map<String, KeyedInstance> instances = new ConcurrentHashMap<>();

   public static KeyedInstance getInstance(String blazeId) {
      return getInstance(blazeId, 2);
   }

   /**
    * The log level applies only at first creation; later calls with another level get the existing
    * instance. A null key throws, since ConcurrentHashMap rejects null keys.
    */
   public static KeyedInstance getInstance(String blazeId, int logLevel) {
      KeyedInstance instance;
      if ((instance = instances.get(blazeId)) == null) {
         synchronized(InstanceRegistry.class) {
            instance = instances.get(blazeId);
            if (instance == null) {
               instance = new KeyedInstance(blazeId, logLevel);
               instances.put(blazeId, instance);
            }
         }
      }

      return instance;
   }
}

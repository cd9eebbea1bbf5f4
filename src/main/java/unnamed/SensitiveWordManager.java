package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The words that chat and profiles may not use (lower case), as the server lists them.
 */
public class SensitiveWordManager {

    private static final SensitiveWordManager instance = new SensitiveWordManager();
    private final Set<String> words = new HashSet<>();

    public static SensitiveWordManager getInstance() {
        return instance;
    }

    public synchronized void addSensitiveWordMap(Set<String> words) {
        this.words.addAll(words);
    }
}

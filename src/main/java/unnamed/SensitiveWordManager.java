package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The server's list of forbidden words (fetched at startup) as a word tree, and the filter that
 * masks them: each longest match, compared without regard to case, becomes the replacement
 * character repeated over its length.
 */
public class SensitiveWordManager {

    private static final SensitiveWordManager instance = new SensitiveWordManager();

    private final Node root = new Node();

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    public static SensitiveWordManager getInstance() {
        return instance;
    }

    public synchronized void addSensitiveWordMap(Set<String> words) {
        for (String word : words) {
            if (word == null || word.trim().isEmpty()) {
                continue;
            }
            Node node = root;
            for (char c : word.trim().toCharArray()) {
                node = node.next.computeIfAbsent(Character.toLowerCase(c), k -> new Node());
            }
            node.end = true;
        }
    }

    public synchronized String replaceSensitiveWord(String text, char replaceChar) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            int length = 0;
            Node node = root;
            for (int j = i; j < text.length() && (node = node.next.get(Character.toLowerCase(text.charAt(j)))) != null; j++) {
                if (node.end) {
                    length = j - i + 1;
                }
            }
            for (int j = i; j < i + length; j++) {
                result.setCharAt(j, replaceChar);
            }
            i += Math.max(length, 1) - 1;
        }
        return result.toString();
    }
}

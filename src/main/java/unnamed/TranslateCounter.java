package unnamed;

/**
 * Counters and one-shot flags the app keeps while it runs, such as the scene that asks for the
 * gender guide (0: none).
 */
public class TranslateCounter {

    private static final TranslateCounter instance = new TranslateCounter();

    private int needGenderGuide;
    private int translateCount;

    private TranslateCounter() {
    }

    public static TranslateCounter get() {
        return instance;
    }

    public int getNeedGenderGuide() {
        return needGenderGuide;
    }

    public void setNeedGanderGuide(int scene) {
        this.needGenderGuide = scene;
    }

    /** Message translations used so far. */
    public int getTranslateCount() {
        return translateCount;
    }
}

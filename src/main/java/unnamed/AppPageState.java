package unnamed;

/**
 * Which of the app's pages is on screen, for code that must not interrupt it.
 */
public class AppPageState {

    private static volatile boolean showFairyBoardPage;

    public static void setIsShowFairyBoardPage(boolean show) {
        showFairyBoardPage = show;
    }

    public static boolean isShowFairyBoardPage() {
        return showFairyBoardPage;
    }
}

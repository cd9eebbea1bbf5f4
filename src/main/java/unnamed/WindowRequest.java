package unnamed;

/**
 * One entry of WindowQueue: the window, its name in the queue, its priority (higher shows first),
 * whether it may show now (a disabled entry waits until enableWindow) and whether the queue goes on
 * to the next entry when it closes.
 */
public class WindowRequest {
    final DialogWindow window;
    final String windowName;
    final int priority;
    final boolean autoShowNext;
    boolean canShow;

    private WindowRequest(WindowRequestBuilder builder) {
        this.window = builder.window;
        this.windowName = builder.windowName != null ? builder.windowName : builder.window.getClassName();
        this.priority = builder.priority;
        this.autoShowNext = builder.autoShowNext;
        this.canShow = builder.canShow;
    }

    public DialogWindow getWindow() {
        return window;
    }

    public String getWindowName() {
        return windowName;
    }

    public static class WindowRequestBuilder {
        private DialogWindow window;
        private String windowName;
        private int priority;
        private boolean autoShowNext = true;
        private boolean canShow = true;

        public WindowRequestBuilder window(DialogWindow window) {
            this.window = window;
            return this;
        }

        public WindowRequestBuilder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public WindowRequestBuilder setAutoShowNext(boolean autoShowNext) {
            this.autoShowNext = autoShowNext;
            return this;
        }

        public WindowRequestBuilder setCanShow(boolean canShow) {
            this.canShow = canShow;
            return this;
        }

        public WindowRequestBuilder setWindowName(String windowName) {
            this.windowName = windowName;
            return this;
        }

        public WindowRequest build() {
            return new WindowRequest(this);
        }
    }
}

package unnamed;

public class SourcePair {
  public final ViewTreeTraverser baseSource = new ViewTreeTraverser();
  /**
   * The wrapped source is built over the same baseSource instance.
   */
  public final WrappingViewTraverser wrappedSource = new WrappingViewTraverser(baseSource);

  public ViewTraverser getWrappedSource() {
    return wrappedSource;
  }

  public ViewTraverser getBaseSource() {
    return baseSource;
  }
}

package unnamed;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Base for shader programs. Every method issues GLES20 calls, so it needs a current GL context on
 * the calling thread.
 */
public abstract class GlProgram {

  public static final String TAG = GlUtil.TAG;

  public int programId;
  public GlGeometry geometry;

  /**
   * Scratch buffer for saving the viewport in drawFrame. Nested viewport draws on the same
   * instance would overwrite it.
   */
  public int[] viewport = new int[4];

  /**
   * Creates a GlProgram by compiling the given shader code.
   */
  public GlProgram(String vertexShaderGlsl, String fragmentShaderGlsl) {
    programId = GlUtil.createProgram(vertexShaderGlsl, fragmentShaderGlsl);
    // createGeometry and initLocations are abstract and run from this constructor, before subclass
    // field initializers. Overrides must not depend on subclass fields.
    geometry = createGeometry();
    initLocations();
  }

  /**
   * Creates a GlProgram by loading the shader code from raw resources.
   */
  public GlProgram(Context context, int vertexShaderRawResId, int fragmentShaderRawResId) {
    this(
        ResourceUtil.readTextFileFromResource(context, vertexShaderRawResId),
        ResourceUtil.readTextFileFromResource(context, fragmentShaderRawResId)
    );
  }

  /**
   * Draws a frame with the program.
   *
   * @param textureId The ID of the texture in which the frame is stored.
   * @param mvpMatrix A 4x4 MVP matrix to apply to the positions.
   */
  public void drawFrame(int textureId, float[] mvpMatrix) {
    // Uses GlUtil's default texture matrix.
    drawFrame(textureId, mvpMatrix, GlUtil.DEFAULT_MATRIX);
  }

  /**
   * Draws a frame with the program.
   *
   * @param textureId The ID of the texture in which the frame is stored.
   * @param mvpMatrix A 4x4 MVP matrix to apply to the positions.
   * @param texMatrix A 4x4 texture matrix tp apply to the texture coordinates.
   */
  public abstract void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix);

  /**
   * 使用着色器，将frame同时平移，旋转，缩放并投影时
   * MVP矩阵（模型视图投影声明）
   *
   * @param textureId The ID of the texture in which the frame is stored.
   * @param mvpMatrix A 4x4 MVP matrix to apply to the positions.
   * @param texMatrix A 4x4 texture matrix tp apply to the texture coordinates.
   * @param viewportX The viewport X, relative to which the frame is drawn.
   * @param viewportY The viewport Y, relative to which the frame is drawn.
   * @param viewportWidth The viewport width, relative to which the frame is drawn.
   * @param viewportHeight The viewport height, relative to which the frame is drawn.
   */
  public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    // Draw frame with the viewport temporarily replaced.
    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
    GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
    drawFrame(textureId, mvpMatrix, texMatrix);
    // Restores the saved x, y, width and height, so later draws are unaffected.
    GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
  }

  /**
   * Releases the program.
   */
  public void release() {
    GLES20.glDeleteProgram(programId);
    // -1 marks the program as released. Drawing after this uses an invalid ID.
    programId = -1;
  }

  public abstract GlGeometry createGeometry();

  public abstract void initLocations();

  /**
   * Updates the texture coordinates for the geometry.
   */
  public void updateTexCoordArray(float[] texCoords) {
    geometry.updateTexCoordArray(texCoords);
  }

  /**
   * 更新顶点数据
   */
  public void updateVertexArray(float[] vertexArray) {
    geometry.updateVertexArray(vertexArray);
  }
}

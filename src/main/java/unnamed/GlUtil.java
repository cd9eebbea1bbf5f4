package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

/**
 * GLES helpers: shader program building and the identity matrix.
 */
public final class GlUtil {

  public static final String TAG = "GlUtil";

  /** 4x4 identity matrix, the default texture matrix. */
  public static final float[] DEFAULT_MATRIX = new float[16];

  static {
    Matrix.setIdentityM(DEFAULT_MATRIX, 0);
  }

  /**
   * Compiles both shaders and links them into a program.
   *
   * @return the program id, or 0 when a shader does not compile or the program does not link
   */
  public static int createProgram(String vertexShaderGlsl, String fragmentShaderGlsl) {
    int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderGlsl);
    if (vertexShader == 0) {
      return 0;
    }
    int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderGlsl);
    if (fragmentShader == 0) {
      return 0;
    }
    int program = GLES20.glCreateProgram();
    if (program == 0) {
      Log.e(TAG, "glCreateProgram failed");
      return 0;
    }
    GLES20.glAttachShader(program, vertexShader);
    GLES20.glAttachShader(program, fragmentShader);
    GLES20.glLinkProgram(program);
    int[] linkStatus = new int[1];
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
    if (linkStatus[0] != GLES20.GL_TRUE) {
      Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
      GLES20.glDeleteProgram(program);
      return 0;
    }
    return program;
  }

  /**
   * @return the shader id, or 0 when it does not compile
   */
  public static int loadShader(int shaderType, String source) {
    int shader = GLES20.glCreateShader(shaderType);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] compiled = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
    if (compiled[0] == 0) {
      Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
      GLES20.glDeleteShader(shader);
      return 0;
    }
    return shader;
  }
}

/*
 * Turns vertex and texture-coordinate float arrays into direct, native-order buffers that GL can
 * read. Each update swaps in a newly built buffer.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The vertex positions and texture coordinates a GlProgram draws, in native-order float buffers.
 */
public class GlGeometry {

  public FloatBuffer vertexArray;
  public FloatBuffer texCoordArray;

  public GlGeometry(float[] vertices, float[] texCoords) {
    updateVertexArray(vertices);
    updateTexCoordArray(texCoords);
  }

  public void updateVertexArray(float[] vertices) {
    vertexArray = toBuffer(vertices);
  }

  public void updateTexCoordArray(float[] texCoords) {
    texCoordArray = toBuffer(texCoords);
  }

  private static FloatBuffer toBuffer(float[] values) {
    // Four bytes per float, so 8 floats take a 32-byte buffer.
    FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    // Rewinding to 0 after put lets readers start from the first value.
    buffer.put(values).position(0);
    return buffer;
  }
}

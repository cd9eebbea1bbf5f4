/*
 * Exercises a GlProgram through a small subclass, TextureProgram. Constructing it compiles a
 * shader pair and runs initLocations once. Both drawFrame overloads reach the subclass's
 * three-argument drawFrame with an identity texture matrix. release resets programId to -1, and
 * the update methods replace the geometry's vertex and texture coordinate buffers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlProgramTest {

    static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    static class TextureProgram extends GlProgram {
        final List<String> draws = new ArrayList<>();
        /**
         * The static counter is shared across instances and tests, so a test reads it before
         * constructing and expects exactly one more.
         */
        static int setups;

        TextureProgram() {
            super("attribute vec4 aPosition; void main() { gl_Position = aPosition; }",
                    "precision mediump float; void main() { gl_FragColor = vec4(1.0); }");
        }

        @Override
        public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix) {
            // The short overload must supply the identity itself, and the longer one passes
            // GlUtil.DEFAULT_MATRIX, which this assertion requires to equal IDENTITY.
            assertArrayEquals(IDENTITY, texMatrix, 0f);
            draws.add("texture " + textureId);
        }

        @Override
        public GlGeometry createGeometry() {
            // A quad of four vertices with two coordinates each, with texture coordinates spanning
            // 0 to 1.
            return new GlGeometry(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}, new float[]{0, 0, 1, 0, 0, 1, 1, 1});
        }

        @Override
        public void initLocations() {
            setups++;
        }
    }

    @Test
    public void compilesDrawsATextureFrameAndReleases() {
        int before = TextureProgram.setups;
        TextureProgram program = new TextureProgram();
        // A positive id means the shaders compiled and linked under Robolectric's GL.
        assertTrue(program.programId > 0);
        assertEquals(before + 1, TextureProgram.setups);

        program.drawFrame(7, IDENTITY);
        program.drawFrame(8, IDENTITY, GlUtil.DEFAULT_MATRIX, 0, 0, 320, 240);
        assertEquals(List.of("texture 7", "texture 8"), program.draws);

        program.release();
        assertEquals(-1, program.programId);
    }

    @Test
    public void updatedCoordinatesReplaceTheGeometry() {
        TextureProgram program = new TextureProgram();
        program.updateTexCoordArray(new float[]{1, 1, 0, 1, 1, 0, 0, 0});
        program.updateVertexArray(new float[]{0, 0, 1, 1});
        // The replaced texture coordinates start with 1, where the original quad started with 0.
        assertEquals(1f, program.geometry.texCoordArray.get(0), 0f);
        // Four floats were given, so the new vertex buffer holds 4, replacing the eight-float quad
        // from createGeometry.
        assertEquals(4, program.geometry.vertexArray.capacity());
    }
}

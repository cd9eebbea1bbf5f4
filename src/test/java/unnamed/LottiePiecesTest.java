/*
 * Exercises small pieces of a Lottie-based animation layer under Robolectric: a size-limited
 * composition cache, JSON parsers for fill and trim-path shapes, value holders that build keyframe
 * animations, gradient and path keyframe interpolation, and a paint that carries a blend mode. The
 * parser tests share one empty composition and the json helper, which turns quote-free test text
 * into a reader already inside the top-level object. Each test then reads results back through the
 * public getters and animations of the built objects.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.ShapeFill;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LottiePiecesTest {
    /**
     * A bare composition is enough for the parsers and keyframes here; JUnit builds a new test
     * object for every test, so each test gets its own.
     */
    private final LottieComposition composition = new LottieComposition();

    /**
     * Single quotes become double quotes so the JSON can be written without escapes, which means
     * the text must not hold a literal apostrophe; the reader is returned after beginObject,
     * positioned at the object's first name rather than at its opening brace.
     */
    private static JsonReader json(String text) throws IOException {
        JsonReader reader = JsonReader.of(new Buffer().writeUtf8(text.replace('\'', '"')));
        reader.beginObject();
        return reader;
    }

    @Test
    public void compositionCacheKeepsTheTwentyMostRecentlyUsed() {
        CompositionCache cache = new CompositionCache();
        LottieComposition first = new LottieComposition();
        cache.put("0", first);
        for (int i = 1; i < 20; i++) {
            cache.put(String.valueOf(i), new LottieComposition());
        }
        assertSame(first, cache.get("0"));
        // Keys 0 to 19 fill twenty entries and reading 0 just made it the most recently used, so
        // this twenty-first put evicts the least recently used key, which is now 1.
        cache.put("20", new LottieComposition());
        assertSame(first, cache.get("0"));
        assertNull(cache.get("1"));

        // A put with a null key leaves get with a null key still returning null.
        cache.put(null, first);
        assertNull(cache.get(null));
        // Shrinking to two keeps the two most recently used entries, here 0 (read last) and 20, so
        // 2 is gone while 0 survives.
        cache.resize(2);
        assertNull(cache.get("2"));
        assertSame(first, cache.get("0"));
        cache.clear();
        assertNull(cache.get("0"));
    }

    @Test
    public void fillIsReadWithItsColourOpacityRuleAndUnknownKeysSkipped() throws IOException {
        // The x key is not among the fill's fields and is passed over; the colour array [1,0,0,1]
        // comes out as Color.RED, o gives opacity 40, r 2 selects even-odd filling and hd marks
        // the shape hidden.
        ShapeFill fill = FillParser.parse(json("{'nm':'Fill 1','x':{'a':0,'k':[9]},'c':{'a':0,'k':[1,0,0,1]},"
                + "'o':{'a':0,'k':40},'fillEnabled':true,'r':2,'hd':true}"), composition);
        assertEquals("Fill 1", fill.getName());
        assertEquals(Color.RED, (int) fill.getColor().getKeyframes().get(0).startValue);
        assertEquals(40, (int) fill.getOpacity().createAnimation().getValue());
        assertEquals(Path.FillType.EVEN_ODD, fill.getFillType());
        assertTrue(fill.isHidden());

        // With no o key the opacity falls back to 100, r 1 selects winding filling, and without hd
        // the fill stays visible.
        ShapeFill plain = FillParser.parse(json("{'nm':'Fill 2','r':1}"), composition);
        assertEquals(100, (int) plain.getOpacity().createAnimation().getValue());
        assertEquals(Path.FillType.WINDING, plain.getFillType());
        assertFalse(plain.isHidden());
    }

    @Test
    public void trimPathIsReadAndAbsentPartsStayNull() throws IOException {
        // m 2 maps to the individually trimmed type and s and e become static start and end
        // values; with no o key the offset is left null rather than given a default.
        ShapeTrimPath trim = ShapeTrimPathParser.parseTrimPath(json(
                "{'s':{'a':0,'k':10},'e':{'a':0,'k':90},'ix':3,'nm':'Trim','m':2,'hd':true}"), composition);
        assertEquals("Trim", trim.getName());
        assertEquals(ShapeTrimPath.Type.INDIVIDUALLY, trim.getType());
        assertEquals(10f, trim.getStart().createAnimation().getValue(), 0f);
        assertEquals(90f, trim.getEnd().createAnimation().getValue(), 0f);
        assertNull(trim.getOffset());
        assertTrue(trim.isHidden());
    }

    @Test
    public void integerAndTextValuesBuildAFreshAnimationEachTime() {
        // A default IntegerAnimation holds one value, 100, and createAnimation builds a new
        // animation object on every call instead of handing out a cached one.
        IntegerAnimation opacity = new IntegerAnimation();
        assertEquals(100, (int) opacity.createAnimation().getValue());
        assertNotSame(opacity.createAnimation(), opacity.createAnimation());

        DocumentData text = new DocumentData("hi", "Sans", 12f, DocumentData.Justification.CENTER, 0, 14f, 0f,
                Color.BLACK, Color.WHITE, 1f, true);
        // The single keyframe's start value is handed back as is, so the animation returns the
        // same DocumentData object that was passed in.
        DocumentDataAnimationSource source = new DocumentDataAnimationSource(Collections.singletonList(new Keyframe<>(text)));
        assertSame(text, source.createAnimation().getValue());
        assertNotSame(source.createAnimation(), source.createAnimation());
    }

    @Test
    public void splitPointAnimatesEachAxisOnItsOwn() {
        // Each axis gets its own single keyframe; the split value joins them into one point, here
        // (3, 4), and is static because both axes are.
        AnimatableFloatValue x = new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(3f)));
        AnimatableFloatValue y = new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(4f)));
        SplitDimensionPathValue point = new SplitDimensionPathValue(x, y);
        assertEquals(new PointF(3f, 4f), point.createAnimation().getValue());
        assertTrue(point.isStatic());

        // These keyframes have start values different from their end values, so this axis moves,
        // and one moving axis is enough to make the whole point report not static.
        AnimatableFloatValue moving = new AnimatableFloatValue(Arrays.asList(
                new Keyframe<>(composition, 0f, 10f, null, 0f, 10f), new Keyframe<>(composition, 10f, 20f, null, 10f, 20f)));
        assertFalse(new SplitDimensionPathValue(x, moving).isStatic());
        // Only per-axis keyframes exist, so asking for combined ones throws
        // UnsupportedOperationException; reaching the next line would mean it did not.
        try {
            point.getKeyframes();
            throw new AssertionError("getKeyframes must throw");
        } catch (UnsupportedOperationException expected) {
            // x and y have no combined keyframes
        }
    }

    @Test
    public void gradientColoursBlendIntoOneReusedValue() {
        GradientColor from = new GradientColor(new float[] {0f, 1f}, new int[] {Color.BLACK, Color.BLACK});
        GradientColor to = new GradientColor(new float[] {0f, 0.5f}, new int[] {Color.WHITE, Color.BLACK});
        Keyframe<GradientColor> keyframe = new Keyframe<>(composition, from, to, null, 0f, 10f);
        ColorKeyframeAnimation animation = new ColorKeyframeAnimation(Collections.singletonList(keyframe));
        // Halfway between stops {0, 1} and {0, 0.5} the second position is 1 + (0.5 - 1) * 0.5 =
        // 0.75; the first colour mixes black with white into a grey, while black with black stays
        // black.
        GradientColor half = animation.getValue(keyframe, 0.5f);
        assertEquals(0.75f, half.getPositions()[1], 1e-4f);
        assertTrue(Color.red(half.getColors()[0]) > 0 && Color.red(half.getColors()[0]) < 255);
        assertEquals(Color.BLACK, half.getColors()[1]);
        // A second call at progress 1 returns the very same GradientColor object, so the blended
        // value is written into one reused instance instead of a new one per frame.
        assertSame(half, animation.getValue(keyframe, 1f));
    }

    @Test
    public void pathPointFollowsTheCurveUnlessStillOrOverridden() {
        // Start and end points differ, so the keyframe builds a path between (0,0) and (100,0).
        PathKeyframe line = new PathKeyframe(new Keyframe<>(composition, new PointF(0f, 0f), new PointF(100f, 0f), null, 0f, 10f));
        PathKeyframeAnimation animation = new PathKeyframeAnimation(Collections.singletonList(line));
        // Robolectric's legacy PathMeasure does not measure a path given by setPath (and its native
        // graphics has no Linux Arm build), so the point on the curve is not checked here.
        assertNotNull(line.getPath());
        // The returned point is ignored; the call still records the keyframe it was given as the
        // current one.
        animation.getValue(line, 0.5f);
        assertSame(line, animation.currentKeyframe);

        // Equal start and end points give no path, and the animation then returns the keyframe's
        // start point object itself.
        PointF here = new PointF(7f, 7f);
        PathKeyframe still = new PathKeyframe(new Keyframe<>(composition, here, new PointF(7f, 7f), null, 0f, 10f));
        assertNull(still.getPath());
        assertSame(here, animation.getValue(still, 0.5f));

        // A value callback takes precedence over interpolation, so its fixed point comes back even
        // for the moving keyframe.
        PointF fixed = new PointF(1f, 2f);
        animation.setValueCallback(new LottieValueCallback<>(fixed));
        assertSame(fixed, animation.getValue(line, 0.5f));
    }

    @Test
    public void xfermodePaintInstallsItsMode() {
        // Passing a mode installs a PorterDuffXfermode on the paint, while the no-argument
        // constructor leaves the xfermode null.
        assertTrue(new XfermodePaint(PorterDuff.Mode.DST_IN).getXfermode() instanceof PorterDuffXfermode);
        assertNull(new XfermodePaint().getXfermode());
    }
}

/*
 * Reads one shape-fill object from a Lottie JSON stream into a ShapeFill. It matches each key
 * against a fixed option list, reads the name, color, opacity, enabled flag, fill rule and hidden
 * flag, and skips any other key with its value. Keys that are absent keep the defaults set at the
 * top of parse, and a missing opacity becomes a constant value.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.content.ShapeFill;
import com.airbnb.lottie.parser.FloatValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.Collections;

public class FillParser {
    private FillParser() {
    }

    /**
     * selectName returns the position of the matched key in this list, so the case numbers in
     * parse depend on this order; for example "r" is index 4 and "hd" is index 5.
     */
    public static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

    public static ShapeFill parse(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        boolean fillEnabled = false;
        AnimatableColorValue color = null;
        IntegerAnimation opacity = null;
        // Starts at 1 so that a fill with no "r" key is built with the WINDING rule.
        int fillType = 1;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = FloatValueParser.parseColor(reader, composition);
                    break;
                case 2:
                    opacity = FloatValueParser.parseInteger(reader, composition);
                    break;
                case 3:
                    fillEnabled = reader.nextBoolean();
                    break;
                case 4:
                    fillType = reader.nextInt();
                    break;
                case 5:
                    hidden = reader.nextBoolean();
                    break;
                // Both the name and the value are consumed so that the next loop pass starts at
                // the following key.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // A missing "o" key gives a single keyframe holding 100, which is a constant opacity.
        if (opacity == null) {
            opacity = new IntegerAnimation(Collections.singletonList(new Keyframe<Integer>(100)));
        }

        // Only fillType 1 maps to WINDING. Any other number, such as 0 or 2, gives EVEN_ODD.
        return new ShapeFill(
                name,
                fillEnabled,
                fillType == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD,
                color,
                opacity,
                hidden);
    }
}

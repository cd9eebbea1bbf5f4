/*
 * Reads one trim-path object from a Lottie JSON stream into a ShapeTrimPath, taking properties
 * until the reader has no more names. The caller must already have entered the object, and keys
 * not in the list are skipped.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeTrimPathParser {
  /**
   * Positions match the switch cases: 0 start, 1 end, 2 offset, 3 name, 4 mode, 5 hidden.
   */
  public static JsonReader.Options PROPERTY_NAMES =
      JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

  private ShapeTrimPathParser() {}

  public static ShapeTrimPath parseTrimPath(JsonReader jsonReader, LottieComposition composition)
      throws IOException {
    String name = null;
    ShapeTrimPath.Type mode = null;
    AnimatableFloatValue start = null;
    AnimatableFloatValue end = null;
    AnimatableFloatValue offset = null;
    boolean hidden = false;
    while (jsonReader.hasNext()) {
      switch (jsonReader.selectName(PROPERTY_NAMES)) {
        case 0:
          start = AnimatableValueParser.parseFloat(jsonReader, composition, false);
          break;
        case 1:
          end = AnimatableValueParser.parseFloat(jsonReader, composition, false);
          break;
        case 2:
          offset = AnimatableValueParser.parseFloat(jsonReader, composition, false);
          break;
        case 3:
          name = jsonReader.nextString();
          break;
        case 4:
          mode = ShapeTrimPath.Type.forId(jsonReader.nextInt());
          break;
        case 5:
          hidden = jsonReader.nextBoolean();
          break;
        default:
          jsonReader.skipValue();
      }
    }

    // Absent keys are passed on as null, and hidden stays false if it was absent.
    return new ShapeTrimPath(name, mode, start, end, offset, hidden);
  }
}

package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import unnamed.IntegerAnimation;

/**
 * The app's entry to Lottie's colour and integer value parsers, which Lottie keeps package-private;
 * it sits in their package for that reason only.
 */
public final class FloatValueParser {
    private FloatValueParser() {
    }

    public static AnimatableColorValue parseColor(JsonReader reader, LottieComposition composition) throws IOException {
        return AnimatableValueParser.parseColor(reader, composition);
    }

    public static IntegerAnimation parseInteger(JsonReader reader, LottieComposition composition) throws IOException {
        return new IntegerAnimation(AnimatableValueParser.parseInteger(reader, composition).getKeyframes());
    }
}

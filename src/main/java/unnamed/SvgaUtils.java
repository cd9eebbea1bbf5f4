/*
 * Decodes an SVGA animation from the app's assets with SVGAParser and, once it is decoded, hands
 * it to the given view and starts it playing; a failed decode is only logged.
 */
package unnamed;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays SVGA animations that ship in the app's assets.
 */
public class SvgaUtils {

    public static void setSVGAResources(String assetName, SVGAImageView view) {
        new SVGAParser(view.getContext()).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
                // The view is left untouched on failure, so it keeps showing whatever it showed
                // before.
                ErrorLogger.e("SvgaUtils", "can't play " + assetName);
            }
        });
    }
}

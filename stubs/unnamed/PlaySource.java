/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: its DataSource under the app's name: the files to
 * play in portrait and landscape (under one base folder), their scale types and looping.
 */
package unnamed;

import android.content.res.Configuration;

import com.ss.ugc.android.alpha_player.model.ScaleType;

import java.io.File;

public class PlaySource {
    private String baseDir = "";
    private String portraitPath;
    private ScaleType portraitScaleType;
    private String landscapePath;
    private ScaleType landscapeScaleType;
    private boolean looping;

    public PlaySource withBaseDir(String baseDir) {
        this.baseDir = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
        return this;
    }

    public PlaySource setPortraitPath(String path, int scaleType) {
        portraitPath = path;
        portraitScaleType = ScaleType.convertFrom(scaleType);
        return this;
    }

    public PlaySource setLandscapePath(String path, int scaleType) {
        landscapePath = path;
        landscapeScaleType = ScaleType.convertFrom(scaleType);
        return this;
    }

    public PlaySource withLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /** Both orientations have a file and a known scale type. */
    public boolean isValid() {
        return portraitPath != null && !portraitPath.isEmpty() && portraitScaleType != null
                && landscapePath != null && !landscapePath.isEmpty() && landscapeScaleType != null;
    }

    public String getPath(int orientation) {
        return baseDir + (orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapePath : portraitPath);
    }

    public ScaleType getScaleType(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeScaleType : portraitScaleType;
    }

    public boolean isLooping() {
        return looping;
    }
}

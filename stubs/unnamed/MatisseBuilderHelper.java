/*
 * Stand-in for the photo picker library's entry point (a Matisse-style picker with cropping, not
 * served here): the options of one pick, PhotoPickerActivity started for a result (by an activity
 * or a fragment, which then gets the result), and the result's picked images (content or file URIs and their paths).
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.module.common.photocrop.filter.MimeType;

import java.util.List;
import java.util.Set;

public class MatisseBuilderHelper {

    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** The options of the pick in progress, read by PhotoPickerActivity. */
    static MatisseBuilderHelper spec;

    private final Activity activity;
    private Fragment fragment;
    Set<MimeType> mimeTypes;
    int maxSelectable = 1;
    float thumbnailScale = 0.5f;
    boolean capture;
    boolean crop;
    CaptureConfig captureConfig;
    ImageEngine imageEngine;

    private MatisseBuilderHelper(Activity activity) {
        this.activity = activity;
    }

    public static MatisseBuilderHelper from(Activity activity) {
        return new MatisseBuilderHelper(activity);
    }

    public static MatisseBuilderHelper from(Fragment fragment) {
        MatisseBuilderHelper helper = new MatisseBuilderHelper(fragment.requireActivity());
        helper.fragment = fragment;
        return helper;
    }

    public MatisseBuilderHelper choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public MatisseBuilderHelper maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public MatisseBuilderHelper thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public MatisseBuilderHelper capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public MatisseBuilderHelper enableCrop(boolean enable) {
        this.crop = enable;
        return this;
    }

    public MatisseBuilderHelper captureStrategy(CaptureConfig config) {
        this.captureConfig = config;
        return this;
    }

    public MatisseBuilderHelper imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        spec = this;
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}

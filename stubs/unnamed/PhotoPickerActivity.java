/*
 * Stand-in for the photo picker library's screen (a Matisse-style picker with cropping, not served
 * here): a grid of the device's images of the chosen types (MediaStore), led by a camera cell when
 * capture is on. A tapped image or a camera shot is selected, cropped to its centre square when
 * cropping is on (JPEG in the cache), and once maxSelectable images are selected the picker ends
 * with their URIs and paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.module.common.photocrop.filter.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid positions map to images by subtracting the camera-cell offset, and images and imagePaths
 * stay index-aligned because both are filled from one MediaStore query, newest first. The options
 * come from the static spec that forResult sets just before starting this activity, so the
 * activity has to be started that way. A tapped image and a captured file both go through select,
 * which crops when asked and finishes once enough images are gathered.
 */
public class PhotoPickerActivity extends Activity {

    private static final int COLUMNS = 3;
    private static final int REQUEST_CAPTURE = 1;
    private static final int CROP_MAX_SIDE = 1024;

    private final List<Uri> images = new ArrayList<>();
    private final List<String> imagePaths = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private MatisseBuilderHelper spec;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = MatisseBuilderHelper.spec;
        loadImages();
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(COLUMNS);
        int offset = spec.capture ? 1 : 0;
        int side = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + offset;
            }

            @Override
            public Object getItem(int position) {
                return position < offset ? null : images.get(position - offset);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(side, side));
                if (position < offset) {
                    view.setImageResource(android.R.drawable.ic_menu_camera);
                } else if (spec.imageEngine != null) {
                    spec.imageEngine.loadThumbnail(PhotoPickerActivity.this, (int) (side * spec.thumbnailScale), view, images.get(position - offset));
                }
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position < offset) {
                capture();
            } else {
                // Tapping an image adds it again each time, and the pick ends by itself at
                // maxSelectable, unlike Matisse, where a tap toggles a check and the user confirms
                // the selection.
                select(images.get(position - offset), imagePaths.get(position - offset));
            }
        });
        setContentView(grid);
    }

    private void loadImages() {
        List<String> types = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        for (MimeType type : spec.mimeTypes) {
            where.append(where.length() == 0 ? "" : " OR ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            types.add(type.toString());
        }
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, where.toString(),
                types.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
                imagePaths.add(cursor.getString(1));
            }
        }
    }

    private void capture() {
        CaptureConfig config = spec.captureConfig;
        File root = config.isPublic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(root, config.directory == null ? "" : config.directory);
        dir.mkdirs();
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, config.authority, captureFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.length() > 0) {
            select(Uri.fromFile(captureFile), captureFile.getPath());
        }
    }

    private void select(Uri uri, String path) {
        if (spec.crop) {
            File cropped = crop(uri);
            if (cropped == null) {
                return;
            }
            uri = Uri.fromFile(cropped);
            path = cropped.getPath();
        }
        selected.add(uri);
        selectedPaths.add(path);
        if (selected.size() >= spec.maxSelectable) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(MatisseBuilderHelper.EXTRA_RESULT_SELECTION, selected);
            result.putStringArrayListExtra(MatisseBuilderHelper.EXTRA_RESULT_SELECTION_PATH, selectedPaths);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /** The image's centre square, at most CROP_MAX_SIDE pixels on a side, as a JPEG in the cache. */
    private File crop(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CROP_MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            if (side > CROP_MAX_SIDE) {
                square = Bitmap.createScaledBitmap(square, CROP_MAX_SIDE, CROP_MAX_SIDE, true);
            }
            File dir = new File(getCacheDir(), "crop");
            dir.mkdirs();
            File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}

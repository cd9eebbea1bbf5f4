/*
 * Uploads call media on an AsyncTask background thread. A subclass builds the HttpCall in
 * upload(), and doInBackground runs it synchronously with execute() and reduces the outcome to a
 * Boolean. Image compresses its Bitmap to JPEG in memory and Video reads its whole file; each
 * hands the bytes and its request to DataRepository.
 */
package com.fennevo.live.data.source.http;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.request.LiveImageRequest;
import com.fennevo.live.data.source.http.request.LiveRecordRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import unnamed.HttpCall;
import unnamed.LogUtil;

/**
 * Uploads a piece of a running call to the server off the main thread: a preview snapshot (Image,
 * as JPEG) or a recorded clip (Video, the file's bytes). Failures are logged.
 */
public abstract class UploadLiveMediaTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Called on the background thread, so blocking work is allowed here; anything it throws ends
     * as false.
     */
    protected abstract HttpCall<BaseResponse<Object>> upload() throws Exception;

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            BaseResponse<Object> response = upload().execute();
            if (!response.isSuccess()) {
                LogUtil.e("UploadLiveMediaTask", response.getCode() + " " + response.getMsg());
            }
            return response.isSuccess();
        } catch (Throwable e) {
            LogUtil.e(e);
            return false;
        }
    }

    public static class Image extends UploadLiveMediaTask {
        private final Bitmap bitmap;
        private final LiveImageRequest request;

        public Image(Bitmap bitmap, LiveImageRequest request) {
            this.bitmap = bitmap;
            this.request = request;
        }

        @Override
        protected HttpCall<BaseResponse<Object>> upload() {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // At quality 80 of 100, the whole JPEG sits in the byte stream before the upload
            // starts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            return DataRepository.getInstance().uploadLiveImage(request, jpeg.toByteArray());
        }
    }

    public static class Video extends UploadLiveMediaTask {
        private final String path;
        private final LiveRecordRequest request;

        public Video(String path, LiveRecordRequest request) {
            this.path = path;
            this.request = request;
        }

        @Override
        protected HttpCall<BaseResponse<Object>> upload() throws Exception {
            // A missing or unreadable file throws here, which doInBackground logs and reports as
            // false.
            return DataRepository.getInstance().uploadLiveRecord(request, Files.readAllBytes(new File(path).toPath()));
        }
    }
}

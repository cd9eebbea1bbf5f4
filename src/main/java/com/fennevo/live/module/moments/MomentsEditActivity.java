/*
 * Lets the user write a moment, pick a tag and photos, publish it, and then comment on it. Each
 * pick from the photo picker is appended to files as an EditDataModel holding its local path.
 * Publishing disables its button and runs upload, which chains one upload request per file through
 * Step callbacks, swaps each local path for the returned URL, and calls publish once the index
 * reaches the end. The moment id that publish gets back creates the comments state and shows the
 * comments input, whose sent text is posted and listed under the form.
 */
package com.fennevo.live.module.moments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.MomentsCommentsResponse;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.module.moments.dialog.TagsDialog;
import com.fennevo.live.module.moments.model.EditDataModel;
import com.fennevo.live.module.moments.model.FileDataType;
import com.fennevo.live.module.moments.widget.CommentsInputView;
import com.module.common.photocrop.filter.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.HttpCall;
import unnamed.MatisseBuilderHelper;
import unnamed.MomentCommentsState;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;

/**
 * Publishing a moment: its text, a tag from the tags dialog and photos from the picker, one a pick
 * (an EditDataModel each). Publishing uploads the photos one by one, then sends the moment once; the
 * published moment then takes comments from the comments bar, listed under it.
 */
public class MomentsEditActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_CHOOSE = 1;

    private final DataRepository repository = DataRepository.getInstance();
    /**
     * Kept in pick order; each entry's position is its index here, and its image URL holds a local
     * path until its upload succeeds.
     */
    private final List<EditDataModel> files = new ArrayList<>();
    private MomentsTagsResponse.Tag tag;
    /**
     * Null until publish succeeds; Step.onError checks it to decide whether publish may be tapped
     * again, and sendComment reads it.
     */
    private MomentCommentsState comments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_edit);
        findViewById(R.id.tv_moments_tag).setOnClickListener(v -> new TagsDialog().show(getSupportFragmentManager(), "TagsDialog"));
        findViewById(R.id.tv_moments_photos).setOnClickListener(v -> MatisseBuilderHelper.from(this)
                .choose(MimeType.ofImage()).maxSelectable(1).forResult(REQUEST_CODE_CHOOSE));
        // Disabled at once so a second tap cannot start another chain; only a failure before the
        // moment is published enables it again.
        findViewById(R.id.tv_moments_publish).setOnClickListener(v -> {
            v.setEnabled(false);
            upload(0);
        });
        CommentsInputView input = findViewById(R.id.comments_input);
        input.setEmojiPanel(getSupportFragmentManager());
        input.setCommentsCallback(this::sendComment);
    }

    /** The tag chosen in the tags dialog. */
    public void setTag(MomentsTagsResponse.Tag tag) {
        this.tag = tag;
        ((TextView) findViewById(R.id.tv_moments_tag)).setText(getString(R.string.moments_tag_chosen, tag.getName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the list unchanged.
        if (requestCode != REQUEST_CODE_CHOOSE || resultCode != RESULT_OK || data == null) {
            return;
        }
        for (String path : MatisseBuilderHelper.obtainPathResult(data)) {
            UserInfoEntity.Image image = new UserInfoEntity.Image();
            image.setUrl(path);
            EditDataModel file = new EditDataModel();
            file.setImage(image);
            file.setEditDataType(FileDataType.PHOTO);
            // For example, with two photos already picked, the new one gets position 2.
            file.setPosition(files.size());
            files.add(file);
        }
        ((TextView) findViewById(R.id.tv_moments_photos)).setText(getString(R.string.moments_photos_count, files.size()));
    }

    /** Uploads the files from the index on (each then holds its URL), then publishes the moment. */
    private void upload(int index) {
        // Also the case with no photos: index 0 equals size 0, so the moment is published with an
        // empty URL list.
        if (index == files.size()) {
            publish();
            return;
        }
        EditDataModel file = files.get(index);
        file.setUploading(true);
        repository.uploadMomentFile(file.getEditDataType(), new File(file.getImage().getUrl())).enqueue(new Step<String>() {
            @Override
            void next(String url) {
                file.getImage().setUrl(url);
                file.setUploading(false);
                file.setProgress(100);
                // The next upload starts only after this one succeeds, so files go up one at a
                // time and in order; a failure ends the chain in Step.onError.
                upload(index + 1);
            }
        });
    }

    private void publish() {
        List<String> urls = new ArrayList<>();
        for (EditDataModel file : files) {
            urls.add(file.getImage().getUrl());
        }
        String content = ((EditText) findViewById(R.id.et_moments_content)).getText().toString();
        // Without a tag the id sent is 0; URLs are joined with commas, so two files give "a,b".
        repository.publishMoment(content, tag == null ? 0 : tag.getId(), String.join(",", urls)).enqueue(new Step<Long>() {
            @Override
            void next(Long momentId) {
                // Only now does the comments input appear, so sendComment cannot run before
                // comments is set.
                comments = new MomentCommentsState(0, momentId, 0, new ArrayList<>());
                findViewById(R.id.comments_input).setVisibility(View.VISIBLE);
            }
        });
    }

    private void sendComment(String text) {
        repository.postMomentComment(comments.getMomentId(), comments.getParentId(), text)
                .enqueue(new Step<MomentsCommentsResponse.Comment>() {
                    @Override
                    void next(MomentsCommentsResponse.Comment comment) {
                        // Stored in the comments state and shown as a plain text row under the
                        // form.
                        comments.getComments().add(comment);
                        TextView row = new TextView(MomentsEditActivity.this);
                        row.setText(comment.getContent());
                        ((LinearLayout) findViewById(R.id.ll_moments_comments)).addView(row);
                    }
                });
    }

    /** A request's data goes on to next; a failure is told, and an unpublished form can be sent again. */
    private abstract class Step<T> extends ResponseCallback<BaseResponse<T>> {

        abstract void next(T data);

        @Override
        public void onSuccess(HttpCall<BaseResponse<T>> call, BaseResponse<T> response) {
            // A response that reports failure or carries no data goes the same way as a network
            // error, with a null error.
            if (response.isSuccess() && response.getData() != null) {
                next(response.getData());
            } else {
                onError(call, null);
            }
        }

        @Override
        public void onError(HttpCall<BaseResponse<T>> call, HttpError error) {
            ToastUtils.showShort(MomentsEditActivity.this, R.string.moments_failed);
            // Re-enables publish only while the moment is unpublished; once it is published, a
            // failed comment leaves the button disabled.
            findViewById(R.id.tv_moments_publish).setEnabled(comments == null);
        }
    }
}

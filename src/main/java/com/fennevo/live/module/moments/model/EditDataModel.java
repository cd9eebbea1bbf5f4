/*
 * Holds one media entry for the moments editor: an image or video reference, its FileDataType, and
 * per-item flags for selection, editing and uploading, plus upload progress and list position. It
 * is a plain Serializable bean, so serializing it also requires the nested image and video types
 * to be serializable. The setters accept any combination, and editDataType is stored independently
 * of which media field is filled.
 */
package com.fennevo.live.module.moments.model;

import com.fennevo.live.data.source.http.response.UserInfoEntity;

import java.io.Serializable;

public class EditDataModel implements Serializable {
    private UserInfoEntity.Image image;
    private UserInfoEntity.Video video;

    private boolean isSelected;
    private boolean isEditor;
    private boolean isUploading;
    /**
     * Stored as given; no range is enforced here.
     */
    private int progress;
    private int position;

    public FileDataType getEditDataType() {
        return editDataType;
    }

    public void setEditDataType(FileDataType editDataType) {
        this.editDataType = editDataType;
    }

    /**
     * Declared after its accessors, but it is an ordinary field like the others and is included in
     * toString.
     */
    private FileDataType editDataType;

    public UserInfoEntity.Image getImage() {
        return image;
    }

    public UserInfoEntity.Video getVideo() {
        return video;
    }

    public void setImage(UserInfoEntity.Image image) {
        this.image = image;
    }

    public void setVideo(UserInfoEntity.Video video) {
        this.video = video;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Prints every field, relying on the nested types' own toString for image and video.
     */
    @Override
    public String toString() {
        return "EditDataModel{" +
                "image=" + image +
                ", video=" + video +
                ", isSelected=" + isSelected +
                ", isEditor=" + isEditor +
                ", isUploading=" + isUploading +
                ", progress=" + progress +
                ", position=" + position +
                ", editDataType=" + editDataType +
                '}';
    }
}

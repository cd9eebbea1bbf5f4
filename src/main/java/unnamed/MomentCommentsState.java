/*
 * A mutable holder for a list of comments together with the position, moment id and parent id it
 * belongs to, read and replaced through plain getters and setters.
 */
package unnamed;

import com.fennevo.live.data.source.http.response.MomentsCommentsResponse;

import java.util.List;

public class MomentCommentsState {
    public int position;
    public long momentId;
    public long parentId;
    public List<MomentsCommentsResponse.Comment> comments;

    public MomentCommentsState(int position, long momentId, long parentId,
                               List<MomentsCommentsResponse.Comment> comments) {
        this.position = position;
        this.momentId = momentId;
        this.parentId = parentId;
        // The list is stored as given, not copied, so changes made through the caller's reference
        // show up here.
        this.comments = comments;
    }

    public List<MomentsCommentsResponse.Comment> getComments() {
        return comments;
    }

    public long getMomentId() {
        return momentId;
    }

    public long getParentId() {
        return parentId;
    }

    public int getPosition() {
        return position;
    }


    public void setComments(List<MomentsCommentsResponse.Comment> comments) {
        this.comments = comments;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}

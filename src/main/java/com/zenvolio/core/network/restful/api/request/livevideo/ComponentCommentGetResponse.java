/*
 * Gson target of the comment list call; it adds the Comment list to the success flag inherited
 * from BaseResponse.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.request.feed.Comment;

import java.util.List;

/**
 * Comment list reply.
 */
public class ComponentCommentGetResponse extends BaseResponse {

    /**
     * Null when the reply has no comments field.
     */
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}

/*
 * After a comment post succeeds, this shows the reply's Message as a toast, adds one to the
 * article's comment count and its label, and puts the submitted comment at the top of the
 * activity's comments before calling showComments. Failure changes nothing.
 */
package me.velneto.doctor.activity.fragment3;

import me.velneto.doctor.bean.CommentInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class CommentSubmitCallback implements TextCallback {
    final ArticleDetailActivity activity;
    final CommentInfo comment;

    CommentSubmitCallback(ArticleDetailActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onSuccess(String respText) {
        String message = JsonHelper.getJsonStringField(respText, "Message");
        Utils.showToast(message);

        // The count is raised locally rather than read from the reply: 5 becomes 6.
        activity.articleInfo.setCommentnum(activity.articleInfo
                .getCommentnum() + 1);
        activity.commentCountView.setText(String.format("%d",
                activity.articleInfo.getCommentnum()));

        // The stored object from construction is inserted at index 0, so the newest comment shows
        // first without a reload.
        activity.comments.add(0, comment);
        activity.showComments();
    }

    @Override
    public void onFailure(String respText) {

    }
}

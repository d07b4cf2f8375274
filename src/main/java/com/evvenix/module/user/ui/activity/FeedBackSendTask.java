/*
 * Runs one feedback message through at most two chained requests on a single FeedBackDao whose
 * listener is this task. The constructor starts the chain itself, so creating the task is the only
 * call needed. The dao reports back through onSuccess and onError, and the request code tells the
 * upload step from the post step. The attachment id an upload returns is written onto the shared
 * chatBean before the post, and the callback may run before the constructor returns.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.FeedBackChatBean;
import com.evvenix.module.user.dao.FeedBackDao;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.io.File;
import java.util.HashMap;

/**
 * Sends one message of a feedback conversation as soon as it is made: a local picture is
 * uploaded first (once; a resend after a failed post reuses its attachment), then the text and
 * the attachment go out through feedback.adduserfeedbackpost. The callback hears whether the
 * message was taken.
 */
public class FeedBackSendTask implements IRequestStatusListener {
    private static final String TAG = "FeedBackSendTask";
    private static final int REQUEST_UPLOAD = 101;
    private static final int REQUEST_POST = 102;

    public interface SendCallback {
        void markSendFailed(FeedBackChatBean chatBean);

        void markSendSuccess(FeedBackChatBean chatBean);
    }

    private final FeedBackChatBean chatBean;
    private final SendCallback callback;
    private final FeedBackDao dao;

    public FeedBackSendTask(Context context, FeedBackChatBean chatBean, SendCallback callback) {
        this.chatBean = chatBean;
        this.callback = callback;
        this.dao = new FeedBackDao(context);
        dao.setListener(this);
        // An upload happens only for a local picture that has no attachment id yet. A resend after
        // a failed post already carries the id, so it goes straight to post().
        if (!TextUtils.isEmpty(chatBean.getPic_path()) && chatBean.getIsLocal()
                && TextUtils.isEmpty(chatBean.getAttachment_id())) {
            File picture = new File(chatBean.getPic_path());
            // A missing file fails at once, so the callback can fire while the task is still being
            // constructed.
            if (!picture.isFile()) {
                callback.markSendFailed(chatBean);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("params[attachment_type]", UpLoadImageActivity.ATTACHMENT_TYPE_IMAGE);
            dao.upLoadImageNew(REQUEST_UPLOAD, picture, params, TAG);
        } else {
            post();
        }
    }

    /**
     * feedback_id is always sent, while content and attachment_id are added only when non-empty. A
     * picture-only message therefore posts with no content key.
     */
    private void post() {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[feedback_id]", chatBean.getFeedback_id());
        if (!TextUtils.isEmpty(chatBean.getContent())) {
            params.put("params[content]", chatBean.getContent());
        }
        if (!TextUtils.isEmpty(chatBean.getAttachment_id())) {
            params.put("params[attachment_id]", chatBean.getAttachment_id());
        }
        dao.postFeedbackMsg(params, TAG, REQUEST_POST);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        // Only the upload uses REQUEST_UPLOAD, so any other code here is the post's answer.
        if (requestCode == REQUEST_UPLOAD) {
            UpLoadPicBean picBean = (UpLoadPicBean) data;
            if (picBean != null && picBean.getData() != null && !TextUtils.isEmpty(picBean.getData().getAttachment_id())) {
                // Keeping the id on the bean is what lets a later resend skip the upload.
                chatBean.setAttachment_id(picBean.getData().getAttachment_id());
                post();
            } else {
                callback.markSendFailed(chatBean);
            }
        } else if (data != null && ((BooleanBean) data).isData()) {
            callback.markSendSuccess(chatBean);
        } else {
            callback.markSendFailed(chatBean);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // A network or server error on either step ends as a failed send, and this task does not
        // retry.
        callback.markSendFailed(chatBean);
    }
}

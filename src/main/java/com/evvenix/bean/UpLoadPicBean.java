package com.evvenix.bean;

/**
 * The reply to a picture upload: the attachment's id, which a later post names.
 */
public class UpLoadPicBean extends BaseBean {
    private PicData data;

    public PicData getData() {
        return data;
    }

    public void setData(PicData data) {
        this.data = data;
    }

    public static class PicData {
        private String attachment_id;

        public String getAttachment_id() {
            return attachment_id;
        }

        public void setAttachment_id(String attachment_id) {
            this.attachment_id = attachment_id;
        }
    }
}

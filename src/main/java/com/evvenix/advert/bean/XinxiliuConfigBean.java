package com.evvenix.advert.bean;

/**
 * The feed advert slots of the advert config (pos_list of f_advert_xinxiliu_zixun and
 * f_advert_comment).
 */
public class XinxiliuConfigBean {

    /**
     * One slot: the list index it stands at, the sources that may fill it, big (1) or small
     * image, and its 1-based order among the slots (set by the app, not the config).
     */
    public static class IndexBean {
        private int index;
        private int pos;
        private int show_type;
        private int[] source_type;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public int[] getSource_type() {
            return source_type;
        }

        public void setSource_type(int[] source_type) {
            this.source_type = source_type;
        }
    }
}

package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * The guide tags of the discover grid: a short label ("new", "hot") on an item, shown until the
 * item is tapped.
 */
public class GuideTagBean extends BaseBean {
    private ArrayList<GuideTag> data;

    public ArrayList<GuideTag> getData() {
        return data;
    }

    public void setData(ArrayList<GuideTag> data) {
        this.data = data;
    }

    public static class GuideTag {
        /** A new id makes the label show again on an item already tapped. */
        private String id;
        /** The name of the grid item it marks. */
        private String name;
        private String tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}

package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a hero's or a tag's rings or wallpapers (aroundthegame apis), paged by the id of the
 * last item; list_size is the server's page size.
 */
public class RingListBean extends ListBean<RingListBean.RingMasterModel, RingListBean> {
    private List<RingMasterModel> data = new ArrayList<>();

    public List<RingMasterModel> getData() {
        return data;
    }

    public void setData(List<RingMasterModel> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public RingMasterModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public List<RingMasterModel> getItemList() {
        return data;
    }

    @Override
    public void addNewData(RingListBean other) {
        data.addAll(0, other.getData());
    }

    @Override
    public void addOldData(RingListBean other) {
        data.addAll(other.getData());
    }

    /** One ring or wallpaper: the file at resource_path, its thumbnail at resource_thumb. */
    public static class RingMasterModel {
        private String id;
        private String name;
        private String resource_path;
        private String resource_thumb;
        private String description;
        /** Whether the ring list shows this row's operations. */
        public boolean isShowOperate;
        /** The ring list's player state of this row: "0" idle, "1" preparing, "2" playing. */
        public String isPlayState = "0";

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

        public String getResource_path() {
            return resource_path;
        }

        public void setResource_path(String resource_path) {
            this.resource_path = resource_path;
        }

        public String getResource_thumb() {
            return resource_thumb;
        }

        public void setResource_thumb(String resource_thumb) {
            this.resource_thumb = resource_thumb;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}

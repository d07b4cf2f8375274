package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of an advert list: data.list holds the adverts of one position.
 */
public class AdvertDataBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<AdvertBean> list = new ArrayList<AdvertBean>();

        public List<AdvertBean> getList() {
            return list;
        }

        public void setList(List<AdvertBean> list) {
            this.list = list;
        }
    }
}

package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * A reply whose data is only true or false, e.g. whether a feedback or message was taken.
 */
public class BooleanBean extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}

package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * The reply to a binding: data is true when the server stored it.
 */
public class BindGameOkBean extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}

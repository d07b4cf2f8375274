package com.evvenix.bean;

import java.io.Serializable;

/**
 * The envelope of every server reply: "200" is success.
 */
public class BaseBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

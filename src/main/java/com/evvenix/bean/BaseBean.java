package com.evvenix.bean;

import java.io.Serializable;

/**
 * The envelope of every server reply: "200" is success.
 */
public class BaseBean implements Serializable {
    private String code;
    private String id;
    /** The page size of a paged reply. */
    private int list_size;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }
}

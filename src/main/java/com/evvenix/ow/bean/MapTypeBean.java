/*
 * Lists map categories, each with a public id, name and image URL string that callers read and
 * write directly.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class MapTypeBean extends BaseBean {
    public List<TypeMap> data;

    public static class TypeMap {

        public String id;
        public String name;
        public String image_url_ossdata;
    }
}

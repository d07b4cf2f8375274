/*
 * Lists maps with public string fields for id, name, the list, header and country image URLs, map
 * type, mechanism and background description.
 */
package com.evvenix.ow.bean;

import java.util.List;

public class MapTypeListInfoBean {
    public List<ListInfo> data;

    public static class ListInfo {

        public String id;
        public String name;
        public String image_list_url_ossdata;
        public String image_header_url_ossdata;
        public String country_image_url_ossdata;
        public String map_type;
        public String map_mechanism;
        public String map_background_desc;
    }
}

/*
 * Lists map details with public string fields for id, name, the detail, download and thumbnail
 * image URLs, default point types and an introduction id.
 */
package com.evvenix.ow.bean;

import java.util.List;

public class MapTypeDetailsBean {
    public List<MayDetails> data;

    public static class MayDetails {

        public String id;
        public String name;
        public String map_detail_image_url_ossdata;
        public String download_image_url_ossdata;
        public String thumbnail_image_url_ossdata;
        public String default_pont_types;
        public String map_introduce_id;
    }
}

package com.evvenix.viewtemplet.bean;

/**
 * A tag of a tag strip (HorizontalTagView), such as a wallpaper category.
 */
public class RingAndImageWallTagBean {
    private String id;
    private String name;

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
}

package com.evvenix.ow.bean;

/**
 * A server of the record query's server list: its name and the area type sent with the query.
 */
public class ServerSelectBean {
    private String name;
    private int give_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGive_type() {
        return give_type;
    }

    public void setGive_type(int give_type) {
        this.give_type = give_type;
    }
}

package com.evvenix.module.sns.topic.bean;

/**
 * A topic in the square's feed: its paging sort value, its game, and its up and down counts.
 */
public class FeedsBean extends TopicBean {
    private String sort;
    private String game_alias;
    private String up_count;
    private String down_count;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getGame_alias() {
        return game_alias;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }

    public String getUp_count() {
        return up_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

    public String getDown_count() {
        return down_count;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }
}

/*
 * Models a ranking and record response: the outer bean adds holdTime to BaseBean and wraps one
 * GetRankbean holding the whole payload. GetRankbean groups per-hero entries, career statistics,
 * medal counts, a player profile, summary rows, achievement lists and share details. Most
 * statistics are lists of shuxing name/value string pairs, so any number of rows fits without a
 * field per stat. Herodata, shuxing, Medal, Career and AchievementBean implement Serializable;
 * GetRankbean, Player and NewSharemodel do not. Every getter returns the stored reference itself,
 * so changes to a returned list change the bean.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRankBeanlist extends BaseBean {
    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    private String holdTime;
    /**
     * A single object rather than a list; it stays null until setData is called, so check it
     * before reading any nested part.
     */
    private GetRankbean data;

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public GetRankbean getData() {
        return data;
    }

    public void setData(GetRankbean data) {
        this.data = data;
    }

    /**
     * Not Serializable, so Java serialization of a GetRankbean throws NotSerializableException;
     * only its Serializable parts, such as a Herodata or Career, can go through on their own.
     */
    public static class GetRankbean {
        /**
         * One Herodata per hero, kept in the order it was set; null until set.
         */
        private ArrayList<Herodata> hero;
        private Career career;//职业数值列表
        private Medal medal;//奖章数值
        private Player player;//玩家数据

        /**
         * Overall name/value rows, the same shape Herodata uses for its own summary.
         */
        private ArrayList<shuxing> summary;
        private AchievementBean achievement;
        /**
         * Share details; NewSharemodel is not Serializable, so this part cannot travel in a
         * serialized payload.
         */
        private NewSharemodel share;

        public NewSharemodel getShare() {
            return share;
        }

        public void setShare(NewSharemodel share) {
            this.share = share;
        }

        public AchievementBean getAchievement() {
            return achievement;
        }

        public void setAchievement(AchievementBean achievement) {
            this.achievement = achievement;
        }

        public Career getCareer() {
            return career;
        }

        public void setCareer(Career career) {
            this.career = career;
        }

        public ArrayList<Herodata> getHero() {
            return hero;
        }

        public void setHero(ArrayList<Herodata> hero) {
            this.hero = hero;
        }

        public Medal getMedal() {
            return medal;
        }

        public void setMedal(Medal medal) {
            this.medal = medal;
        }

        public Player getPlayer() {
            return player;
        }

        public void setPlayer(Player player) {
            this.player = player;
        }

        public ArrayList<shuxing> getSummary() {
            return summary;
        }

        public void setSummary(ArrayList<shuxing> summary) {
            this.summary = summary;
        }
    }

    /**
     * Per-hero entry. Counts, rates and play time are strings, so formatting and parsing happen at
     * the call site. Serializing it carries along its Career, Medal and summary list, which works
     * because those types are Serializable too.
     */
    public static class Herodata implements Serializable {
        private String allCount;
        private String id;
        private String heroname;//英雄名字
        private String imageurl;
        private String hitRate;
        private String winRate;
        private String toleftimg;
        private String playTime;//时间

        public String getToleftimg() {
            return toleftimg;
        }

        public void setToleftimg(String toleftimg) {
            this.toleftimg = toleftimg;
        }

        public String getHeroname() {
            return heroname;
        }

        public void setHeroname(String heroname) {
            this.heroname = heroname;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        /**
         * Declared after the first accessors but are ordinary fields, initialised to null like the
         * rest.
         */
        private String winCount;
        /**
         * Same Career and Medal types GetRankbean uses for overall stats, so per-hero and overall
         * blocks share one shape.
         */
        private Career career;
        private Medal medal;


        private ArrayList<shuxing> summary;

        public String getAllCount() {
            return allCount;
        }

        public void setAllCount(String allCount) {
            this.allCount = allCount;
        }

        public String getHitRate() {
            return hitRate;
        }

        public void setHitRate(String hitRate) {
            this.hitRate = hitRate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Career getCareer() {
            return career;
        }

        public void setCareer(Career career) {
            this.career = career;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getWinCount() {
            return winCount;
        }

        public void setWinCount(String winCount) {
            this.winCount = winCount;
        }

        public String getWinRate() {
            return winRate;
        }

        public void setWinRate(String winRate) {
            this.winRate = winRate;
        }

        public Medal getMedal() {
            return medal;
        }

        public void setMedal(Medal medal) {
            this.medal = medal;
        }

        public ArrayList<shuxing> getSummary() {
            return summary;
        }

        public void setSummary(ArrayList<shuxing> summary) {
            this.summary = summary;
        }
    }

    /**
     * Name/value pair behind every statistics list in this file. Both halves are strings, so a
     * value such as a percentage keeps whatever text was stored.
     */
    public static class shuxing implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Its summary is a single String, unlike the shuxing lists named summary elsewhere in this
     * file, so the two are not interchangeable.
     */
    public static class NewSharemodel {
        private String title;
        private String icon_url;
        private String summary;
        private String share_url;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Tier counts plus a total, all strings. allNum is stored rather than computed from the three
     * tiers, so it can disagree with their sum if set separately.
     */
    public static class Medal implements Serializable {
        private String allNum;
        private String bronzeNum;
        private String goldNum;
        private String silverNum;

        public String getAllNum() {
            return allNum;
        }

        public void setAllNum(String allNum) {
            this.allNum = allNum;
        }

        public String getBronzeNum() {
            return bronzeNum;
        }

        public void setBronzeNum(String bronzeNum) {
            this.bronzeNum = bronzeNum;
        }

        public String getGoldNum() {
            return goldNum;
        }

        public void setGoldNum(String goldNum) {
            this.goldNum = goldNum;
        }

        public String getSilverNum() {
            return silverNum;
        }

        public void setSilverNum(String silverNum) {
            this.silverNum = silverNum;
        }
    }

    /**
     * Not Serializable, unlike the statistics types; avatar_url, identity and level are plain
     * strings that stay null unless set.
     */
    public static class Player {
        private String avatar_url;//头像
        private String identity;
        private String level;//等级

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    /**
     * Seven independent groups of name/value rows; any group that is never set stays null, so
     * check each before iterating.
     */
    public static class Career implements Serializable {
        private ArrayList<shuxing> special;
        private ArrayList<shuxing> avg;
        private ArrayList<shuxing> battle;
        private ArrayList<shuxing> best;
        private ArrayList<shuxing> death;
        private ArrayList<shuxing> other;
        private ArrayList<shuxing> support;

        public ArrayList<shuxing> getSpecial() {
            return special;
        }

        public void setSpecial(ArrayList<shuxing> special) {
            this.special = special;
        }

        public ArrayList<shuxing> getAvg() {
            return avg;
        }

        public void setAvg(ArrayList<shuxing> avg) {
            this.avg = avg;
        }

        public ArrayList<shuxing> getBattle() {
            return battle;
        }

        public void setBattle(ArrayList<shuxing> battle) {
            this.battle = battle;
        }

        public ArrayList<shuxing> getBest() {
            return best;
        }

        public void setBest(ArrayList<shuxing> best) {
            this.best = best;
        }

        public ArrayList<shuxing> getDeath() {
            return death;
        }

        public void setDeath(ArrayList<shuxing> death) {
            this.death = death;
        }

        public ArrayList<shuxing> getOther() {
            return other;
        }

        public void setOther(ArrayList<shuxing> other) {
            this.other = other;
        }

        public ArrayList<shuxing> getSupport() {
            return support;
        }

        public void setSupport(ArrayList<shuxing> support) {
            this.support = support;
        }
    }

    /**
     * Holds plain strings rather than shuxing pairs, one list per category. Each list is null
     * until set, and a returned list is the stored one, not a copy.
     */
    public static class AchievementBean implements Serializable {
        private ArrayList<String> general;
        private ArrayList<String> defense;
        private ArrayList<String> support;
        private ArrayList<String> maps;
        private ArrayList<String> tank;
        private ArrayList<String> offense;

        public ArrayList<String> getDefense() {
            return defense;
        }

        public void setDefense(ArrayList<String> defense) {
            this.defense = defense;
        }

        public ArrayList<String> getGeneral() {
            return general;
        }

        public void setGeneral(ArrayList<String> general) {
            this.general = general;
        }

        public ArrayList<String> getMaps() {
            return maps;
        }

        public void setMaps(ArrayList<String> maps) {
            this.maps = maps;
        }

        public ArrayList<String> getOffense() {
            return offense;
        }

        public void setOffense(ArrayList<String> offense) {
            this.offense = offense;
        }

        public ArrayList<String> getSupport() {
            return support;
        }

        public void setSupport(ArrayList<String> support) {
            this.support = support;
        }

        public ArrayList<String> getTank() {
            return tank;
        }

        public void setTank(ArrayList<String> tank) {
            this.tank = tank;
        }
    }
}

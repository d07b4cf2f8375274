/*
 * Models a player statistics result as a tree of plain value objects. The outer object holds a
 * show string and a GetRankbean, which holds competitive and quick play sections plus player,
 * share and achievement details. Each play section groups a Career of shuxing name–value lists, a
 * list of Herodata, a Medal tally and a summary list, and each Herodata repeats that shape for one
 * hero. Setters store the references they are given and getters return them uncopied, so callers
 * share the lists and can change them in place. Some constructors pre-build nested objects or
 * empty lists; every other field stays null until it is set.
 */
package com.evvenix.ow.bean;

import android.text.TextUtils;

import com.evvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * There is no constructor, so show and data both start null and getData returns null until setData
 * runs. Only GetRankbean itself pre-builds its play sections.
 */
public class GetRankChinaBeanlist extends BaseBean {
    private String show;

    private GetRankbean data;


    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public GetRankbean getData() {
        return data;
    }

    public void setData(GetRankbean data) {
        this.data = data;
    }

    /**
     * A single name–value pair of strings. The Career lists, the section summaries and
     * Herodata.summary are all lists of these, and no stat has a field of its own. Reading one
     * stat therefore means walking a list and comparing getName.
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
     * Counts are kept as String, not numbers, so any arithmetic or sorting needs parsing by the
     * caller, and a null or non-numeric value only surfaces there. Nothing checks that allNum
     * matches the other three counts.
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
     * Holds shuxing rows in seven lists. The list a row sits in is its only grouping, because
     * shuxing has no category field.
     */
    public static class Career implements Serializable {
        private ArrayList<shuxing> avg;
        private ArrayList<shuxing> battle;
        private ArrayList<shuxing> best;
        private ArrayList<shuxing> death;
        private ArrayList<shuxing> other;
        private ArrayList<shuxing> support;
        private ArrayList<shuxing> special;

        /**
         * Starting every list empty lets callers iterate or call size() on a new Career without a
         * null check. A setter given null undoes this for that list only.
         */
        public Career() {
            this.avg = new ArrayList<>();
            this.battle = new ArrayList<>();
            this.best = new ArrayList<>();
            this.death = new ArrayList<>();
            this.other = new ArrayList<>();
            this.support = new ArrayList<>();
            this.special = new ArrayList<>();
        }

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
     * Implements Serializable, which works only because every field type here (String, Career,
     * Medal and ArrayList of shuxing) is Serializable too. A new field of a non-Serializable type
     * would make writing a Herodata, or a play section holding one, throw
     * NotSerializableException.
     */
    public static class Herodata implements Serializable {
        private String id;
        private Career career;
        private String heroname;
        private String allCount;
        private String playTime;
        private String color;
        private String toleftimg;

        private String kda;
        private String winCount;
        private String winRate;
        private String imageurl;
        private Medal medal;
        private ArrayList<shuxing> summary;
        private String hitRate;

        /**
         * Pre-building career and medal means getCareer and getMedal return non-null on a new
         * object. summary and the remaining strings are not touched here and start null.
         */
        public Herodata() {
            this.career = new Career();
            this.kda = "";
            this.medal = new Medal();
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * TextUtils.isEmpty is true for null and for a zero-length string, so null gives "", ""
         * gives "", and "abc" comes back unchanged. A string of only spaces has length above zero
         * and is returned as is. heroname, playTime, winCount and winRate use the same fallback,
         * while every other getter in this class can return null.
         */
        public String getKda() {
            return TextUtils.isEmpty(kda) ? "" : kda;
        }

        public void setKda(String kda) {
            this.kda = kda;
        }

        public String getToleftimg() {
            return toleftimg;
        }

        public void setToleftimg(String toleftimg) {
            this.toleftimg = toleftimg;
        }

        public String getHeroname() {
            return TextUtils.isEmpty(heroname) ? "" : heroname;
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

        /**
         * Accepts null, which replaces the Career built by the constructor, so getCareer can
         * return null afterwards even though it never does on a new object.
         */
        public void setCareer(Career career) {
            this.career = career;
        }

        public String getPlayTime() {
            return TextUtils.isEmpty(playTime) ? "" : playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getWinCount() {
            return TextUtils.isEmpty(winCount) ? "" : winCount;
        }

        public void setWinCount(String winCount) {
            this.winCount = winCount;
        }

        public String getWinRate() {
            return TextUtils.isEmpty(winRate) ? "" : winRate;
        }

        public void setWinRate(String winRate) {
            this.winRate = winRate;
        }

        public Medal getMedal() {
            return medal;
        }

        /**
         * Same as setCareer: passing null discards the constructor's Medal, and getMedal then
         * returns null.
         */
        public void setMedal(Medal medal) {
            this.medal = medal;
        }

        /**
         * Unlike career and medal, this list is not created by the constructor, so it is null
         * until setSummary runs.
         */
        public ArrayList<shuxing> getSummary() {
            return summary;
        }

        public void setSummary(ArrayList<shuxing> summary) {
            this.summary = summary;
        }
    }

    /**
     * Does not implement Serializable, unlike the play sections, so Java serialization of a Player
     * throws NotSerializableException. level and competitive_rank are plain strings with no
     * parsing.
     */
    public static class Player {
        private String competitive_rank;
        private String avatar_url;
        private String identity;
        private String level;

        public String getCompetitive_rank() {
            return competitive_rank;
        }

        public void setCompetitive_rank(String competitive_rank) {
            this.competitive_rank = competitive_rank;
        }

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
     * There is no constructor, so career, hero, medal and summary all start null even though
     * Career and Medal have usable defaults. Callers must null-check each one before use.
     */
    public static class CompetitionPlay implements Serializable {
        private Career career;
        private ArrayList<Herodata> hero;
        private Medal medal;
        private ArrayList<shuxing> summary;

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

        public ArrayList<shuxing> getSummary() {
            return summary;
        }

        public void setSummary(ArrayList<shuxing> summary) {
            this.summary = summary;
        }

    }

    /**
     * Has the same four fields as CompetitionPlay and likewise no constructor, so all four start
     * null. The two types share no parent here except Serializable and Object, so code for both
     * modes has to handle each type separately.
     */
    public static class QuickPlay implements Serializable {
        private Career career;
        private ArrayList<Herodata> hero;
        private Medal medal;
        private ArrayList<shuxing> summary;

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

        public ArrayList<shuxing> getSummary() {
            return summary;
        }

        public void setSummary(ArrayList<shuxing> summary) {
            this.summary = summary;
        }
    }

    /**
     * Four unchecked strings, all null until set. Like Player, this class does not implement
     * Serializable.
     */
    public static class NewSharemodel {

        private String icon_url;
        private String share_url;
        private String summary;
        private String title;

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
     * Six category lists of bare strings rather than shuxing pairs, all null until set.
     */
    public static class AchievementBean implements Serializable {

        private ArrayList<String> defense;
        private ArrayList<String> general;
        private ArrayList<String> maps;
        private ArrayList<String> offense;
        private ArrayList<String> support;
        private ArrayList<String> tank;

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

    /**
     * Root of the tree under data. It does not implement Serializable, although its two play
     * sections and AchievementBean do.
     */
    public static class GetRankbean {
        private CompetitionPlay competitive_play;
        private String updateTime;
        private QuickPlay quick_play;
        private Player player;
        private NewSharemodel share;
        private AchievementBean achievement;

        /**
         * Only the two play sections are created here, so getCompetitive_play and getQuick_play
         * are non-null on a new object. player, share, achievement and updateTime start null, and
         * each section's own fields are still null.
         */
        public GetRankbean() {
            competitive_play = new CompetitionPlay();
            quick_play = new QuickPlay();

        }

        public AchievementBean getAchievement() {
            return achievement;
        }

        public void setAchievement(AchievementBean achievement) {
            this.achievement = achievement;
        }

        public CompetitionPlay getCompetitive_play() {
            return competitive_play;
        }

        /**
         * Accepts null, replacing the section built by the constructor, so callers can no longer
         * rely on getCompetitive_play being non-null after this.
         */
        public void setCompetitive_play(CompetitionPlay competitive_play) {
            this.competitive_play = competitive_play;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public QuickPlay getQuick_play() {
            return quick_play;
        }

        /**
         * Like setCompetitive_play, a null argument removes the default QuickPlay.
         */
        public void setQuick_play(QuickPlay quick_play) {
            this.quick_play = quick_play;
        }

        public NewSharemodel getShare() {
            return share;
        }

        public void setShare(NewSharemodel share) {
            this.share = share;
        }

        public Player getPlayer() {
            return player;
        }

        public void setPlayer(Player player) {
            this.player = player;
        }
    }
}

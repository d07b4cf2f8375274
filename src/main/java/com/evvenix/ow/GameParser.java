/*
 * Loads game guide tables stored as local JSON files under guide/. Each loader reads text with
 * FileUtils.getTextFromLocal, turns it into a wrapper bean with GameApiClient.parseJsonObject and
 * returns the wrapper's getData list. Whole-table files sit at total/total.json, while per-hero
 * and per-map files are picked by appending the given id to a groupby directory. Each file-reading
 * method starts from a new empty list and keeps it when parsing yields null or throws before the
 * assignment. Only the hero list is cached, in mHeroInfoBeans through getHeroinfoList, which
 * getHeroInfoById relies on; every other call rereads its file.
 */
package com.evvenix.ow;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.BaseGameParser;
import com.evvenix.corelib.GameApplication;
import com.evvenix.ow.bean.AchievementListBean;
import com.evvenix.ow.bean.AchievementListType;
import com.evvenix.ow.bean.HeroExperienceList;
import com.evvenix.ow.bean.HeroGanhuoList;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.bean.HeroSkillListBean;
import com.evvenix.ow.bean.HeroSkinList;
import com.evvenix.ow.bean.HeroTypeListBean;
import com.evvenix.ow.bean.MapPointListBean;
import com.evvenix.ow.bean.MapPointListType;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

import java.util.ArrayList;
import java.util.List;

public class GameParser extends BaseGameParser {
    /**
     * Read once during class initialisation, so GameApplication.mContext must already be set
     * before GameParser is first touched; a later reassignment of that field is not seen here.
     */
    protected static Context mContext = GameApplication.mContext;
    /**
     * volatile makes the double-checked locking in getInstance work: without it another thread
     * could see a non-null reference to an object whose construction has not finished.
     */
    private static volatile GameParser instance = null;

    /**
     * Shared, lazily filled hero cache. It is public, is written without locking and is left
     * untouched by resetAll.
     */
    public static List<HeroInfoListBean.HeroInfoBean> mHeroInfoBeans = null;

    public static GameParser getInstance() {
        // 单例模式
        if (instance == null) {
            synchronized (GameParser.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new GameParser();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetAll() {

    }

    public static List<HeroInfoListBean.HeroInfoBean> getHeroinfoList() {
        // The first call loads tblhero from file, and later calls hand back the same list object,
        // so a caller that modifies it changes what every later caller sees. If getData produced
        // null, the file is read again on the next call.
        if (mHeroInfoBeans == null) {
            mHeroInfoBeans = getHeroInfojson();
        }
        return mHeroInfoBeans;
    }

    /***
     * 获取英雄类型，按 ID 升序排列
     */
    public static List<HeroTypeListBean.HeroTypeBean> getHeroTypejson() {
        List<HeroTypeListBean.HeroTypeBean> heroTypeBeans = new ArrayList<HeroTypeListBean.HeroTypeBean>();
        try {
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblherotype/total/total.json");
            HeroTypeListBean bean = (HeroTypeListBean) GameApiClient.parseJsonObject(json, HeroTypeListBean.class);
            // When parsing gives null, the empty list is returned. Otherwise the list used from
            // here on is the one held by the wrapper, and it is sorted in place.
            if (bean == null) {
                return heroTypeBeans;
            }
            heroTypeBeans = bean.getData();
            // Exchange sort into ascending numeric id: each position i is compared with every
            // later j and swapped whenever id(i) > id(j). With ids 3,1,2, i=0 swaps with j=1
            // giving 1,3,2, then i=1 swaps with j=2 giving 1,2,3.
            for (int i = 0; i < heroTypeBeans.size() - 1; i++) {
                for (int j = i + 1; j < heroTypeBeans.size(); j++) {
                    // Ids are parsed on every comparison. A non-numeric or null id throws for that
                    // pair only; the exception is printed and the pair stays as it was, so such
                    // entries end up in no fixed position.
                    try {
                        int one = Integer.parseInt(heroTypeBeans.get(i).getId());
                        int two = Integer.parseInt(heroTypeBeans.get(j).getId());

                        if (one > two) {
                            HeroTypeListBean.HeroTypeBean item = heroTypeBeans.get(i);
                            heroTypeBeans.set(i, heroTypeBeans.get(j));
                            heroTypeBeans.set(j, item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return heroTypeBeans;
    }

    /**
     * 英雄成就
     */
    public static List<AchievementListBean.AchievementBean> getAchievementInfoJson() {
        List<AchievementListBean.AchievementBean> achievementBeanList = new ArrayList<AchievementListBean.AchievementBean>();
        try {
            // Achievements come from the whole tblattainment table with no sorting or filtering;
            // their types are loaded separately by getAchievementTypeInfoJson.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblattainment/total/total.json");
            AchievementListBean AchievementBeanList = (AchievementListBean) GameApiClient.parseJsonObject(json, AchievementListBean.class);
            if (AchievementBeanList == null) {
                return achievementBeanList;
            }
            achievementBeanList = AchievementBeanList.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return achievementBeanList;
    }

    /**
     * 获取地图点类型
     */
    public static List<MapPointListType.MapPointTypeBean> getMapPointTypeInfoJson() {
        List<MapPointListType.MapPointTypeBean> mapPointTypeBeanList = new ArrayList<MapPointListType.MapPointTypeBean>();
        try {
            // Point types come from one whole-table file, unlike the points themselves, which are
            // split into one file per map.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tbltargetpointtype/total/total.json");
            MapPointListType mapPointListType = (MapPointListType) GameApiClient.parseJsonObject(json, MapPointListType.class);
            if (mapPointListType != null) {
                mapPointTypeBeanList = mapPointListType.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapPointTypeBeanList;
    }

    /**
     * 地图地点信息
     */

    public static List<MapPointListBean.MapPointBean> getMapPointInfoJson(String map_id) {
        List<MapPointListBean.MapPointBean> mapPointBeanList = new ArrayList<MapPointListBean.MapPointBean>();
        try {
            // map_id is concatenated straight into the file name, so a null id becomes the text
            // null in the path.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tbltargetpoint/group/groupby_map_id/" + map_id + ".json");
            MapPointListBean mapPointBeans = (MapPointListBean) GameApiClient.parseJsonObject(json, MapPointListBean.class);
            if (mapPointBeans != null) {
                mapPointBeanList = mapPointBeans.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapPointBeanList;
    }

    public static List<MapPointListBean.MapPointBean> getMapPointInfoJsonById(String hero_id, String map_id) {
        List<MapPointListBean.MapPointBean> mapPointBeans = null;
        // A null or empty hero_id returns null, while a valid id with no matching points returns
        // an empty list.
        if (TextUtils.isEmpty(hero_id)) {
            return null;
        }
        List<MapPointListBean.MapPointBean> mapPointBeanList = getMapPointInfoJson(map_id);
        // This list is null only if the wrapper's getData returned null, and then null is returned
        // as well.
        if (mapPointBeanList != null) {
            mapPointBeans = new ArrayList<MapPointListBean.MapPointBean>();
            for (MapPointListBean.MapPointBean mapPointBean : mapPointBeanList) {
                // Matching is exact string equality against each point's hero id, and the points
                // keep their file order.
                if (hero_id.equals(mapPointBean.getHero_id())) {
                    mapPointBeans.add(mapPointBean);
                }
            }
        }
        return mapPointBeans;
    }

    /**
     * 成就类型
     */

    public static List<AchievementListType.AchievementTypeBean> getAchievementTypeInfoJson() {
        List<AchievementListType.AchievementTypeBean> achievementTypeBeans = new ArrayList<AchievementListType.AchievementTypeBean>();
        try {
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblattainmenttype/total/total.json");
            AchievementListType achievementListType = (AchievementListType) GameApiClient.parseJsonObject(json, AchievementListType.class);
            if (achievementListType != null) {
                achievementTypeBeans = achievementListType.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return achievementTypeBeans;
    }

    /***
     * 英雄信息
     */
    public static List<HeroInfoListBean.HeroInfoBean> getHeroInfojson() {
        List<HeroInfoListBean.HeroInfoBean> heroInfoList = new ArrayList<HeroInfoListBean.HeroInfoBean>();
        try {
            // Loads the entire hero table; getHeroinfoList caches this result, while
            // getSimpNameInfo calls it afresh.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblhero/total/total.json");
            HeroInfoListBean heroInfoListBean = (HeroInfoListBean) GameApiClient.parseJsonObject(json, HeroInfoListBean.class);
            if (heroInfoListBean != null) {
                heroInfoList = heroInfoListBean.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heroInfoList;
    }

    public static List<HeroInfoListBean.HeroSimpInfoBean> getSimpNameInfo() {
        List<HeroInfoListBean.HeroSimpInfoBean> simpInfoList = new ArrayList<HeroInfoListBean.HeroSimpInfoBean>();
        // Reads tblhero from file again instead of using the getHeroinfoList cache. There is no
        // try block, so a null list from getData would throw out of the loop below.
        List<HeroInfoListBean.HeroInfoBean> heroInfoList = getHeroInfojson();
        List<HeroInfoListBean.HeroSimpInfoBean> outTermInfoBeanList = new ArrayList<>();
        // Each full hero record is projected into a new HeroSimpInfoBean carrying only id,
        // nickname and hero type, in file order.
        for (HeroInfoListBean.HeroInfoBean heroInfoBean : heroInfoList) {
            HeroInfoListBean.HeroSimpInfoBean simpInfo = new HeroInfoListBean.HeroSimpInfoBean();
            simpInfo.setId(heroInfoBean.getId());
            simpInfo.setNickname(heroInfoBean.getNickname());
            simpInfo.setHerotype(heroInfoBean.getHerotype());
            outTermInfoBeanList.add(simpInfo);
        }
        return outTermInfoBeanList;
    }

    public static HeroInfoListBean.HeroInfoBean getHeroInfoById(String hero_id) {
        if (TextUtils.isEmpty(hero_id)) {
            return null;
        }
        // Uses the cached list, so repeated lookups cost a linear scan but no file read. The first
        // entry whose id equals hero_id exactly is returned, otherwise null.
        List<HeroInfoListBean.HeroInfoBean> heroinfoList = getHeroinfoList();
        if (heroinfoList != null) {
            for (HeroInfoListBean.HeroInfoBean heroInfoBeans : heroinfoList) {
                if (hero_id.equals(heroInfoBeans.getId())) {
                    return heroInfoBeans;
                }
            }
        }
        return null;
    }

    /**
     * 英雄技能
     */
    public static List<HeroSkillListBean.HeroSkillBean> jsonHeroSkill(String hero_id) {
        List<HeroSkillListBean.HeroSkillBean> heroSkillBeans = new ArrayList<HeroSkillListBean.HeroSkillBean>();
        try {
            // One file per hero, in a directory grouped by hero_id; the id goes into the path
            // unchecked.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblheroskill/group/groupby_hero_id/" + hero_id + ".json");

            HeroSkillListBean heroSkillList = (HeroSkillListBean) GameApiClient.parseJsonObject(json, HeroSkillListBean.class);
            if (heroSkillList != null) {
                heroSkillBeans = heroSkillList.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heroSkillBeans;
    }

    /**
     * 皮肤介绍
     */
    public static List<HeroSkinList.HeroSkinbean> jsonHeroSkin(String hero_id) {
        List<HeroSkinList.HeroSkinbean> heroSkinBeans = new ArrayList<HeroSkinList.HeroSkinbean>();
        try {
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblheroskin/group/groupby_hero_id/" + hero_id + ".json");
            HeroSkinList heroSkinbeans = (HeroSkinList) GameApiClient.parseJsonObject(json, HeroSkinList.class);
            if (heroSkinbeans != null) {
                heroSkinBeans = heroSkinbeans.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heroSkinBeans;
    }

    /**
     * 出干货
     */
    public static List<HeroGanhuoList.HeroGanhuoBean> jsonHeroGanhuo(String hero_id) {
        List<HeroGanhuoList.HeroGanhuoBean> heroGanhuoBeans = new ArrayList<HeroGanhuoList.HeroGanhuoBean>();
        try {
            // This table is grouped under groupby_tblhero_id, not the groupby_hero_id directory
            // used by skills and skins.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblherodriedchange/group/groupby_tblhero_id/" + hero_id + ".json");
            HeroGanhuoList heroGanhuoList = (HeroGanhuoList) GameApiClient.parseJsonObject(json, HeroGanhuoList.class);
            if (heroGanhuoList != null) {
                heroGanhuoBeans = heroGanhuoList.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heroGanhuoBeans;
    }

    /**
     * 版本变化
     */
    public static List<HeroExperienceList.HeroExpericencBean> jsonHeroExperience(String hero_id) {
        List<HeroExperienceList.HeroExpericencBean> heroExperienceBeans = new ArrayList<HeroExperienceList.HeroExpericencBean>();
        try {
            // Like jsonHeroGanhuo, this table is grouped by tblhero_id.
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblheroversionchange/group/groupby_tblhero_id/" + hero_id + ".json");
            HeroExperienceList heroExperienceList = (HeroExperienceList) GameApiClient.parseJsonObject(json, HeroExperienceList.class);
            if (heroExperienceList != null) {
                heroExperienceBeans = heroExperienceList.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heroExperienceBeans;
    }
}

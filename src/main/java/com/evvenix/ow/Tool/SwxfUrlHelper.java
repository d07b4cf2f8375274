/*
 * Names server API methods and registers how many seconds each one's responses may be cached. The
 * table goes to ServerApiTimeUtils from the static block, which runs only when this class is first
 * loaded.
 */
package com.evvenix.ow.Tool;

import com.evvenix.support.component.util.ServerApiTimeUtils;

import java.util.HashMap;
import java.util.Map;

public class SwxfUrlHelper {

  public static String RECORD_SELECT = "record.overall";
  public static String RANK_HEROLIST = "rank.getherolist";
  public static String RANK_PLAYERLIST = "rank.getplayerlist";
  public static String REPORT_RECORDQUERY = "report.recordquery";
  public static String TRATEGY_GETRECORDQUERY = "strategy.getrecordquery";

  /**
   * Twelve hours in seconds: 1 × 12 × 60 × 60 = 43200.
   */
  public static int EXPIRE_12_HOUR = 1 * 12 * 60 * 60;

  public static int EXPIRE_5_MINUTE = 5 * 60;

  public static int EXPIRE_24_HOUR = 24 * 60 * 60;


  // Registers cache expiry times (in seconds) per API method; later entries override earlier ones
  static {
    Map<String, Integer> map = new HashMap<>();
    map.put(RANK_PLAYERLIST, EXPIRE_12_HOUR);
    map.put(RANK_HEROLIST, EXPIRE_12_HOUR);
    map.put(RECORD_SELECT, EXPIRE_5_MINUTE);
    // Overwrites the 12-hour entry put above, so the hero and player lists end up at 86400
    // seconds.
    map.put(RANK_HEROLIST, EXPIRE_24_HOUR);
    map.put(RANK_PLAYERLIST, EXPIRE_24_HOUR);
    map.put(TRATEGY_GETRECORDQUERY, EXPIRE_24_HOUR);
    ServerApiTimeUtils.addCacheTimeMap(map);
  }
}

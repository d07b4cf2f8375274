/*
 * Wraps one ad-interface JSON reply. The constructor parses it once into a map, and each getter
 * reads either the top-level status or a field of the nested res object. When a key is missing, a
 * getter falls back to null, an empty string or a default.
 */
package com.mob.adsdk.utils;

import com.mob.adsdk.bridge.HandlerBridge;

import java.util.HashMap;

/**
 * 广告接口相应包装
 * 
 */
public final class ApiResponse {
	
	
	/**
	 * Codes run 1 to 6 and then jump to 13, so getCode() and ordinal() give different values for
	 * the last constant.
	 */
	public enum AdPlatform{
        MOB(1),
        XUNFEI(2),
        MEISHU(3),
        GDT(4),
        CSJ(5),
        KUAISHOU(6),
        BAIDU(13)
        ;
        private final int code;

        public final int getCode() {
            return code;
        }
        
        AdPlatform(int code){
            this.code = code;
        }
    }
	
    public String json;
    /**
     * Null when parsing yields nothing; every getter checks it before reading.
     */
    private HashMap<String,Object> parsed;
    
	public ApiResponse(String json){
		this.json = json;
		this.parsed = (HashMap<String,Object>)HandlerBridge.getInstance().getGson().fromJson(json);
	}
	
	/**
	 * 返回状态
	 */
	public final Integer getStatus() {
		if (parsed != null && parsed.containsKey("status")) {
			return (Integer) parsed.get("status");
		}
		return null;
	}

	private HashMap<String, Object> getRes() {
		if (parsed != null && parsed.containsKey("res")) {
			return (HashMap<String, Object>) parsed.get("res");
		}
		return null;
	}

	/**
	 * 广告请求限制，最大允许值
	 */
	public final Integer getMaxRespTimes() {
		HashMap<String, Object> limit = null;
		if (getRes() != null && getRes().containsKey("limit")) {
			limit = (HashMap<String, Object>) getRes().get("limit");
		}
		// Defaults to 6 when res, limit or the maxRespTimes key is missing, or when that key's
		// value is null.
		Integer maxRespTimes = 6;
		if (limit != null && limit.containsKey("maxRespTimes")) {
			Object val = limit.get("maxRespTimes");
			if(val == null) {
				maxRespTimes = 6;
			}else {
				maxRespTimes = (Integer) val;
			}
		}
		return maxRespTimes;
	}

	public final String getTimestamp() {
		String timestamp = null;
		if (getRes() != null && getRes().containsKey("timestamp")) {
			timestamp = toStringValue(getRes().get("timestamp"));
		}
		return timestamp;
	}

	public final String getMoid() {
		String moid = null;
		if (getRes() != null && getRes().containsKey("moid")) {
			moid = toStringValue(getRes().get("moid"));
		}
		return moid;
	}

	
	
	/**
	 * A key that is present but holds null becomes an empty string, while an absent key makes the
	 * callers return null.
	 */
	private static String toStringValue(Object val) {
		return val != null ? (String) val : "";
	}

}

package com.mob.adsdk.base;

import android.app.Activity;
import android.content.Context;

import com.mob.adsdk.action.AdRequestParams;
import com.mob.adsdk.action.AdSlotInfo;
import com.mob.adsdk.bridge.AdCache;
import com.mob.adsdk.bridge.FrequencyCounter;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.config.Plat;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ApiResponse;
import com.mob.adsdk.utils.HttpResponse;
import com.mob.adsdk.utils.MobAdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The Mob loaders' common part. A load asks the Mob ad server for the slot's strategy: the
 * networks to try in order, each an AdRequest naming its plug-in's class (the server's limit
 * maxRespTimes of them at most), and the own Mob advert. Each entry that the loader accepts
 * (createChain or createDelegate) becomes a link, loaded through its plug-in by reflection;
 * one that it does not, or whose plug-in is missing, is skipped, logged. While more is left, the
 * loader is the link's next: a link that fails hands on to it, and it starts the next entry.
 * After the last entry the loader shows the own advert (handleResponse or initAd), or ends with
 * the error "no advert" to its listener and the server's log.
 * <p>
 * The loaders are written in three vocabularies of these steps, each with its own fields
 * (act/request/pluginPackage/sdkConfig, activity/strategy, activity/pid/trackInfo/ownAdConfig);
 * the base carries all of them and calls each step by the names that each group overrides.
 */
public abstract class AdLoaderBase implements DelegateChain {
    private static final Set<Class> startedPlatforms = new HashSet<>();

    protected Activity act;
    protected Activity activity;
    /** The Mob slot. */
    protected String pid;
    protected String sdkConfig;
    /** The request to the server, which is also the log of the load. */
    protected HashMap<String, Object> request;
    /** What is left after the link being started (class names, "msad" for the own advert); "" when nothing. */
    protected String pluginPackage = "";
    protected String ownAdConfig = "";
    protected Strategy strategy;
    protected AdSlotInfo.ClickInfo trackInfo = new AdSlotInfo.ClickInfo();

    private DelegateChain next;
    /** The strategy's entries not tried yet; null when no strategy is in hand. */
    private List<AdRequest> pending;
    private AdResponse ownAd;
    private AdRequest current;

    /** The server's strategy: its plug-ins' class names, comma-separated ("" when it names none). */
    public static final class Strategy {
        public String config;
    }

    protected AdLoaderBase(Activity activity, String slotId) {
        this.act = this.activity = activity;
        this.pid = this.sdkConfig = slotId;
    }

    public void loadAd() {
        FrequencyCounter.countPv();
        // A new load asks the server for a fresh strategy.
        pending = null;
    }

    protected void requestAd() {
        step();
    }

    protected void loadFromStrategy() {
        step();
    }

    protected void startLoad() {
        step();
    }

    private void step() {
        if (pending == null) {
            fetchStrategy();
        } else {
            nextLink();
        }
    }

    private void fetchStrategy() {
        AdRequest adRequest = new AdRequest();
        adRequest.placementId = pid;
        adRequest.requestId = UUID.randomUUID().toString();
        request = AdRequestParams.buildParams(act, adRequest);
        final StringBuilder form = new StringBuilder("api=mobad.strategy");
        for (Map.Entry<String, Object> field : request.entrySet()) {
            form.append('&').append(AdLogUploader.encode(field.getKey())).append('=').append(AdLogUploader.encode(String.valueOf(field.getValue())));
        }
        AdLogUploader.executor.execute(() -> {
            final HttpResponse response = AdLogUploader.http(AdLogUploader.SERVER_URL, form.toString());
            HandlerBridge.getInstance().post(() -> onStrategy(response));
        });
    }

    private void onStrategy(HttpResponse response) {
        ApiResponse answer = response.success ? new ApiResponse(response.body) : null;
        Integer status = answer == null ? null : answer.getStatus();
        if (status == null || status != 200) {
            handleError(status == null ? 201 : status, "广告请求失败");
            return;
        }
        HashMap<String, Object> res = (HashMap<String, Object>) ((HashMap<String, Object>) HandlerBridge.getInstance().getGson().fromJson(answer.json)).get("res");
        pending = new ArrayList<>();
        strategy = new Strategy();
        StringBuilder names = new StringBuilder();
        Object entries = res.get("strategy");
        for (Object entry : entries instanceof List ? (List<?>) entries : new ArrayList<>()) {
            if (pending.size() < answer.getMaxRespTimes()) {
                AdRequest link = new AdRequest((Map<String, Object>) entry);
                link.requestId = String.valueOf(request.get("req_id"));
                pending.add(link);
                names.append(names.length() == 0 ? "" : ",").append(link.className);
            }
        }
        strategy.config = names.toString();
        HashMap<String, Object> own = (HashMap<String, Object>) res.get("ad");
        ownAd = own == null ? null : new AdResponse(own);
        if (ownAd != null) {
            AdCache.keep(ownAd.adId, own);
        }
        onAdInfoLoaded(ownAd);
    }

    /** The strategy is in hand: its first link starts. */
    protected void onAdInfoLoaded(AdResponse response) {
        nextLink();
    }

    private void nextLink() {
        while (!pending.isEmpty()) {
            current = pending.remove(0);
            DelegateChain link = createChain(current);
            if (link == null) {
                link = createDelegate(current);
            }
            if (link == null) {
                MobAdLogger.e("no link for " + current.className + ", trying the next");
                continue;
            }
            StringBuilder rest = new StringBuilder();
            for (AdRequest left : pending) {
                rest.append(left.className).append(',');
            }
            pluginPackage = ownAdConfig = rest.append(ownAd != null ? "msad" : "").toString();
            if (!pluginPackage.isEmpty()) {
                link.setNext(this);
            }
            attachChain(link);
            return;
        }
        pending = null;
        AdResponse own = ownAd;
        ownAd = null;
        if (own != null) {
            handleResponse(own);
        } else {
            handleError(204, "没有广告");
        }
    }

    /** A link whose next this loader is has failed: the strategy's next entry starts. */
    void onLinkError() {
        if (pending != null) {
            nextLink();
        }
    }

    /** The link of a strategy entry, or null when this loader does not take it. */
    protected DelegateChain createChain(AdRequest request) {
        return null;
    }

    protected DelegateChain createDelegate(AdRequest request) {
        return null;
    }

    /** Starts the link. */
    protected void attachChain(DelegateChain link) {
        attachDelegate(link);
    }

    protected void attachDelegate(DelegateChain link) {
    }

    /** Shows the own Mob advert. */
    protected void handleResponse(AdResponse response) {
        initAd(response);
    }

    protected void initAd(AdResponse response) {
        handleError(204, "没有广告");
    }

    /** The load has failed: the listener hears it (each group's own step) and the server gets the log. */
    protected void handleError(int code, String message) {
        notifyError(code, message);
    }

    protected void notifyError(int code, String message) {
        onLoadError(code, message);
    }

    protected void onLoadError(int code, String message) {
        finishWithError(code, message);
    }

    protected void reportError(int code, String message) {
        finishWithError(code, message);
    }

    protected void finishWithError(int code, String message) {
        pending = null;
        HashMap<String, Object> log = request == null ? new HashMap<String, Object>() : request;
        log.put("errcode", code);
        log.put("errmsg", message);
        AdLogUploader.uploadError(log, pid);
    }

    /**
     * The plug-in's class for this kind of advert: its PlatImpl (the entry's class), whose
     * network set-up class is made once with the app's id at the network.
     */
    protected Class loadPlatformClass(String name, Class<? extends Delegate> kind) throws Throwable {
        Plat plat = (Plat) Class.forName(name).getDeclaredConstructor().newInstance();
        Class config = plat.proxyConfig();
        synchronized (startedPlatforms) {
            if (config != null && startedPlatforms.add(config)) {
                Context context = act.getApplicationContext();
                try {
                    config.getConstructor(Context.class, String.class, boolean.class).newInstance(context, current.appId, false);
                } catch (NoSuchMethodException e) {
                    config.getConstructor(Context.class, String.class).newInstance(context, current.appId);
                }
            }
        }
        return plat.proxyChain(kind);
    }

    protected Class loadPluginClass(String name, Class<? extends Delegate> kind) throws Throwable {
        return loadPlatformClass(name, kind);
    }

    protected Class findPluginClass(String name, Class<? extends Delegate> kind) throws Throwable {
        return loadPlatformClass(name, kind);
    }

    @Override
    public void setNext(DelegateChain next) {
        this.next = next;
    }

    @Override
    public DelegateChain getNext() {
        return next;
    }

    @Override
    public Object getSdkAdInfo() {
        return current;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}

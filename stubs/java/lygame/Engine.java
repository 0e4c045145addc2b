// Stand-in for the native game engine (the host program behind liblygame, not rebuilt). The JNI
// entry points in stubs/engine/lygame.c hand every native call here. It keeps the property table,
// the device id and the user-agreement flag, fills the table on nativeInit as the engine would,
// records (and prints) every callback from Java in order, and does the engine's ad book-keeping:
// ads loaded per position under ids it assigns, and a pool of native ad ids per position.
package lygame;

import com.ly.core.SdkManager;
import com.ly.core.jni.JAd;
import com.ly.core.jni.JSystem;
import com.ly.core.nativeapi.AdsApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Engine {
    /** Every call from Java that is not a query, in order, as "name [args]". */
    public static final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, String> sProperties = new ConcurrentHashMap<>();
    private static final String sDeviceId = UUID.randomUUID().toString();
    private static boolean sAgreeUserAgreement;

    // ad book-keeping
    private static int sNextAdId = 1;
    private static final Map<String, Map<String, Object>> sAdConfig = new HashMap<>();
    private static final Map<String, Integer> sPositionAdId = new HashMap<>();
    private static final Map<Integer, String> sAdState = new HashMap<>();
    private static final Set<Integer> sExpressAdIds = new HashSet<>();
    private static final Map<Integer, AdsApi.OpenAdCallback> sOpenAdCallback = new HashMap<>();
    private static final Map<String, LinkedList<Integer>> sNativeAdPool = new HashMap<>();
    private static final Map<String, Integer> sAutoLoadNativeAd = new HashMap<>();

    /** The ad parameters (adAgentName, adType, appId, adPlacementId, ...) of a position. */
    public static synchronized void configAd(String position, Map<String, Object> params) {
        Map<String, Object> config = new HashMap<>(params);
        config.put("adPositionName", position);
        sAdConfig.put(position, config);
    }

    private static synchronized int newAdId() {
        return sNextAdId++;
    }

    private static synchronized Map<String, Object> adParams(String position) {
        Map<String, Object> config = sAdConfig.get(position);
        return config == null ? null : new HashMap<>(config);
    }

    /** Loads the ad of a position under a new id, as the engine does before it opens it. */
    public static int loadAd(String position) {
        int id = newLoadingAd(position);
        JAd.loadAd(id, adParams(position));
        return id;
    }

    private static synchronized int newLoadingAd(String position) {
        int id = newAdId();
        sPositionAdId.put(position, id);
        sAdState.put(id, "loading");
        return id;
    }

    public static Object call(String name, Object[] args) {
        switch (name) {
            case "nativeGetProperty":
                return sProperties.get((String) args[0]);
            case "nativeGetDeviceId":
                return sDeviceId;
            case "nativeGetDeviceUserId":
                return "user_" + sDeviceId;
            case "nativeGetDeviceUserToken":
                return sProperties.get("deviceUserToken");
            case "nativeIsAgreeUserAgreement":
                return sAgreeUserAgreement;
            case "nativeUpdate":
                return null;
            case "isAdReady":
                return isAdReady((String) args[0]);
            case "getContentAdParam":
                return getContentAdParam((String) args[0]);
            case "getNativeAdCount":
                return getNativeAdCount((String) args[0]);
            default:
                break;
        }
        record(name, args);
        switch (name) {
            case "nativeSetProperty":
                if (args[1] == null) {
                    sProperties.remove((String) args[0]);
                } else {
                    sProperties.put((String) args[0], String.valueOf(args[1]));
                }
                break;
            case "nativeSetUserAgreement":
                sAgreeUserAgreement = (Boolean) args[0];
                break;
            case "nativeInit":
                init();
                break;
            case "createNewNativeAd":
                return createNewNativeAd((String) args[2]);
            case "fetchUseNativeAd":
                return fetchUseNativeAd((String) args[0]);
            case "preloadNativeAd":
                preloadNativeAd((String) args[0], (Integer) args[1]);
                break;
            case "setAutoLoadNativeAd":
                synchronized (Engine.class) {
                    sAutoLoadNativeAd.put((String) args[0], (Integer) args[1]);
                }
                break;
            case "openAd":
                openAd((String) args[0], null);
                break;
            case "openAd2":
                openAd((String) args[0], (AdsApi.OpenAdCallback) args[1]);
                break;
            case "closeAd":
                Integer closeId = adId((String) args[0]);
                if (closeId != null && isExpressAd(closeId)) {
                    JAd.closeExpressAd(closeId);
                } else if (closeId != null) {
                    JAd.closeAd(closeId);
                }
                break;
            case "closeAllBannerAd":
                JAd.closeAllBannerAd();
                break;
            case "loadExpressAd":
                loadExpressAd((String) args[0], (Integer) args[1], (Integer) args[2]);
                break;
            case "openExpressAd":
                openExpressAd((String) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3],
                        (Integer) args[4], (AdsApi.OpenAdCallback) args[5]);
                break;
            case "nativeAdParamOnLoadSuccess":
                setAdState((Integer) args[0], "ready");
                break;
            case "nativeAdParamOnLoadFail":
                setAdState((Integer) args[0], "failed");
                break;
            case "nativeAdParamOnShowSuccess":
                setAdState((Integer) args[0], "shown");
                AdsApi.OpenAdCallback shown = openAdCallback((Integer) args[0], false);
                if (shown != null) {
                    shown.onOpenAdResult(true);
                }
                break;
            case "nativeAdParamOnShowFailed":
                boolean wasOpening = "opening".equals(setAdState((Integer) args[0], "failed"));
                AdsApi.OpenAdCallback failed = openAdCallback((Integer) args[0], true);
                if (failed != null && wasOpening) {
                    failed.onOpenAdResult(false);
                }
                break;
            case "nativeAdParamOnClosed":
                boolean wasShown = "shown".equals(setAdState((Integer) args[0], "closed"));
                AdsApi.OpenAdCallback closed = openAdCallback((Integer) args[0], true);
                if (closed != null) {
                    closed.onAdClosed(wasShown);
                }
                break;
            default:
                break;
        }
        return null;
    }

    private static void record(String name, Object[] args) {
        String line = name + " " + Arrays.deepToString(args);
        callbacks.add(line);
        System.out.println("[engine] " + line);
    }

    /**
     * As the engine does on start: its configuration (here the Java system properties named
     * lygame.property.KEY), then the app and device info from the Java side, into the table.
     */
    private static void init() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("lygame.property.")) {
                sProperties.put(name.substring("lygame.property.".length()), System.getProperty(name));
            }
        }
        sProperties.putAll(withoutNulls(JSystem.initAppInfo()));
        sProperties.putAll(withoutNulls(JSystem.initDeviceInfo(true, true, true,
                SdkManager.isSdkMustAgreeUserAgreement(), sAgreeUserAgreement)));
        sProperties.put("model", android.os.Build.MODEL);
        sProperties.put("osVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
    }

    private static Map<String, String> withoutNulls(Map<String, String> map) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private static synchronized Integer adId(String position) {
        return sPositionAdId.get(position);
    }

    private static synchronized boolean isExpressAd(int id) {
        return sExpressAdIds.contains(id);
    }

    private static synchronized String setAdState(int id, String state) {
        return sAdState.put(id, state);
    }

    private static synchronized AdsApi.OpenAdCallback openAdCallback(int id, boolean remove) {
        return remove ? sOpenAdCallback.remove(id) : sOpenAdCallback.get(id);
    }

    private static synchronized boolean isAdReady(String position) {
        Integer id = sPositionAdId.get(position);
        return id != null && "ready".equals(sAdState.get(id));
    }

    /** The id of the position's ad, marked as opening; null (and the callback told) when none. */
    private static Integer beginOpen(String position, AdsApi.OpenAdCallback callback) {
        Integer id = adId(position);
        if (id == null) {
            if (callback != null) {
                callback.onOpenAdResult(false);
            }
            return null;
        }
        synchronized (Engine.class) {
            sAdState.put(id, "opening");
            if (callback != null) {
                sOpenAdCallback.put(id, callback);
            }
        }
        return id;
    }

    private static void openAd(String position, AdsApi.OpenAdCallback callback) {
        Integer id = beginOpen(position, callback);
        if (id != null) {
            JAd.openAd(id, position);
        }
    }

    private static void loadExpressAd(String position, int width, int height) {
        Map<String, Object> params = adParams(position);
        if (params == null) {
            return;
        }
        params.put("percentWidth", width);
        params.put("percentHeight", height);
        int id = newLoadingAd(position);
        synchronized (Engine.class) {
            sExpressAdIds.add(id);
        }
        JAd.loadExpressAd(id, params);
    }

    private static void openExpressAd(String position, int width, int height, int left, int top,
                                      AdsApi.OpenAdCallback callback) {
        Integer id = beginOpen(position, callback);
        if (id == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("percentWidth", width);
        param.put("percentHeight", height);
        param.put("percentLeft", left);
        param.put("percentTop", top);
        JAd.openExpressAd(id, position, param);
    }

    private static Map<String, String> getContentAdParam(String position) {
        Map<String, Object> params = adParams(position);
        if (params == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("adAgentName", (String) params.get("adAgentName"));
        result.put("adType", (String) params.get("adType"));
        result.put("appId", (String) params.get("appId"));
        result.put("placementId", (String) params.get("adPlacementId"));
        return result;
    }

    private static synchronized int createNewNativeAd(String position) {
        int id = newAdId();
        LinkedList<Integer> pool = sNativeAdPool.get(position);
        if (pool == null) {
            pool = new LinkedList<>();
            sNativeAdPool.put(position, pool);
        }
        pool.add(id);
        return id;
    }

    private static synchronized int getNativeAdCount(String position) {
        LinkedList<Integer> pool = sNativeAdPool.get(position);
        return pool == null ? 0 : pool.size();
    }

    private static int fetchUseNativeAd(String position) {
        int id = -1;
        int reload = 0;
        synchronized (Engine.class) {
            LinkedList<Integer> pool = sNativeAdPool.get(position);
            if (pool != null && !pool.isEmpty()) {
                id = pool.removeFirst();
            }
            Integer auto = sAutoLoadNativeAd.get(position);
            if (auto != null && auto > getNativeAdCount(position)) {
                reload = auto - getNativeAdCount(position);
            }
        }
        if (reload > 0) {
            preloadNativeAd(position, reload);
        }
        return id;
    }

    private static void preloadNativeAd(String position, int count) {
        Map<String, Object> params = adParams(position);
        if (params == null) {
            return;
        }
        params.put("loadCount", count);
        JAd.loadNativeAd(newAdId(), params);
    }
}

package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's backend, which is not available. It answers the app's HTTP API,
 * dispatching on the "api" parameter (query or form body) to the handlers registered in the
 * constructor, with replies built from the JSON files in the data directory. The app reaches it
 * as its HTTP proxy (routeAppTraffic), so one server answers for every host the app calls. Without
 * an "api", a path under /beacon/ is an advert beacon (recorded) and one under /images/ a picture
 * of data/images.
 */
public class StandInServer {

    /** One api: gets the query and form parameters, returns the reply to send as JSON. */
    interface Api {
        Object answer(Map<String, String> params) throws IOException;
    }

    private static final String BEACON_PATH = "/beacon/";
    private static final String IMAGE_PATH = "/images/";
    private static final int TOPIC_PAGE_SIZE = 20;

    private final File dataDir;
    private final Map<String, Api> apis = new HashMap<>();
    private HttpServer server;
    /** The beacon hits (path and query) and ad-server reports ("api type position"), in order. */
    private final List<String> advertHits = new CopyOnWriteArrayList<>();
    private volatile long clockSkewSeconds;
    private JSONObject gameBindings;
    private JSONArray topics;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        apis.put("system.time", this::systemTime);
        apis.put("ucm.getconfig", params -> ok(readJson("ucm.json")));
        apis.put("topic.labels", this::topicLabels);
        apis.put("advert.getlistbyposition", this::advertList);
        apis.put("guidetag.getlist", params -> ok(readJson("guide_tags.json")));
        addGameBindApis();
        addAdvertApis();
        addTopicApis();
        addMobAdApis();
    }

    /** Binds 127.0.0.1 on the port (0 = any free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Makes this JVM's HTTP connections, to any host, go through this server. */
    public void routeAppTraffic() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Plays a server whose clock is this many seconds ahead of the machine's. */
    public void setClockSkew(long seconds) {
        this.clockSkewSeconds = seconds;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StandInServer standIn = new StandInServer(dataDir);
        System.out.println("stand-in server on port " + standIn.start(port));
    }

    private Object systemTime(Map<String, String> params) {
        JSONObject data = new JSONObject();
        data.put("time", System.currentTimeMillis() / 1000 + clockSkewSeconds);
        return ok(data);
    }

    /** The labels listed under params[alias] in labels.json; an unknown alias has none. */
    private Object topicLabels(Map<String, String> params) throws IOException {
        String alias = params.get("params[alias]");
        if (alias == null || alias.isEmpty()) {
            return error("500", "missing params[alias]");
        }
        JSONArray labels = ((JSONObject) readJson("labels.json")).getJSONArray(alias);
        return ok(labels != null ? labels : new JSONArray());
    }

    /** The adverts listed under params[position] in adverts.json; an unknown position has none. */
    private Object advertList(Map<String, String> params) throws IOException {
        String position = params.get("params[position]");
        if (position == null || position.isEmpty()) {
            return error("500", "missing params[position]");
        }
        JSONArray list = ((JSONObject) readJson("adverts.json")).getJSONArray(position);
        JSONObject data = new JSONObject();
        data.put("list", list != null ? list : new JSONArray());
        return ok(data);
    }

    /** The game-account binding: the card and the bind form read it, the form stores it. */
    private void addGameBindApis() {
        apis.put("user.getgamebindinfo", this::gameBindInfo);
        apis.put("user.bindgameinfo", this::bindGame);
    }

    /** The bindings by user id, from gamebind.json at first use, then as the app stores them. */
    private JSONObject gameBindings() throws IOException {
        if (gameBindings == null) {
            gameBindings = (JSONObject) readJson("gamebind.json");
        }
        return gameBindings;
    }

    /** The binding of params[otherUid], or of the caller when that is empty; none gives an empty list. */
    private synchronized Object gameBindInfo(Map<String, String> params) throws IOException {
        String uid = params.getOrDefault("params[otherUid]", "");
        JSONObject binding = gameBindings().getJSONObject(uid.isEmpty() ? params.get("userId") : uid);
        JSONArray data = new JSONArray();
        if (binding != null) {
            data.add(binding);
        }
        return ok(data);
    }

    /**
     * Stores the posted params[field] values as the signed-in caller's binding: params[key] is
     * "0" for a first binding, else the id of the caller's, and any other key binds nothing. A
     * guest (no user id or token) gets code 401.
     */
    private synchronized Object bindGame(Map<String, String> params) throws IOException {
        String uid = params.getOrDefault("userId", "0");
        if ("0".equals(uid) || params.getOrDefault("userToken", "").isEmpty()) {
            return error("401", "sign in to bind a game account");
        }
        JSONObject binding = gameBindings().getJSONObject(uid);
        if (!params.getOrDefault("params[key]", "").equals(binding == null ? "0" : binding.getString("id"))) {
            return ok(false);
        }
        if (binding == null) {
            binding = new JSONObject(true);
            binding.put("id", String.valueOf(gameBindings().size() + 1));
            binding.put("user_id", uid);
            gameBindings().put(uid, binding);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            if (key.startsWith("params[") && !key.equals("params[key]")) {
                binding.put(key.substring("params[".length(), key.length() - 1), param.getValue());
            }
        }
        return ok(true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String name = params.get("api");
        String path = exchange.getRequestURI().getPath();
        if (name == null && (path.startsWith(BEACON_PATH) || path.startsWith(IMAGE_PATH))) {
            answerAdvertPath(exchange, path);
            return;
        }
        Api api = name == null ? null : apis.get(name);
        int status = 200;
        Object reply;
        if (api == null) {
            status = 404;
            reply = error("404", "unknown api " + name);
        } else {
            try {
                reply = api.answer(params);
            } catch (Exception e) {
                status = 500;
                reply = error("500", e.toString());
            }
        }
        byte[] out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The topic square: the latest topics, the user's favourites, the up and down counts, an up. */
    private void addTopicApis() {
        apis.put("topic.getsquarelist", this::squareList);
        apis.put("topic.getfavlist", this::favouriteList);
        apis.put("topic.getactions", params -> topicActions(params, false));
        apis.put("topic.up", params -> topicActions(params, true));
    }

    /** The topics of topics.json, newest first, with the counts as the app changes them. */
    private JSONArray topics() throws IOException {
        if (topics == null) {
            topics = (JSONArray) readJson("topics.json");
        }
        return topics;
    }

    /** A page of the topics whose sort is below params[sort], or of the newest when it is "0". */
    private synchronized Object squareList(Map<String, String> params) throws IOException {
        long cursor;
        try {
            cursor = Long.parseLong(params.get("params[sort]"));
        } catch (NumberFormatException e) {
            return error("500", "params[sort] is not a number");
        }
        JSONArray page = new JSONArray();
        for (int i = 0; i < topics().size() && page.size() < TOPIC_PAGE_SIZE; i++) {
            JSONObject topic = topics().getJSONObject(i);
            if (cursor == 0 || topic.getLongValue("sort") < cursor) {
                page.add(topic);
            }
        }
        return ok(page);
    }

    /** Page params[page] (from 0) of the caller's favourites in favourites.json; none for others. */
    private synchronized Object favouriteList(Map<String, String> params) throws IOException {
        JSONArray ids = ((JSONObject) readJson("favourites.json")).getJSONArray(params.get("userId"));
        int start = Integer.parseInt(params.get("params[page]")) * TOPIC_PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (int i = start; ids != null && i < ids.size() && i < start + TOPIC_PAGE_SIZE; i++) {
            page.add(topic(ids.getString(i)));
        }
        return ok(page);
    }

    /** The counts of params[topicId], after adding an up when asked; 404 for an unknown topic. */
    private synchronized Object topicActions(Map<String, String> params, boolean up) throws IOException {
        JSONObject topic = topic(params.get("params[topicId]"));
        if (topic == null) {
            return error("404", "no topic " + params.get("params[topicId]"));
        }
        if (up) {
            topic.put("up_count", String.valueOf(topic.getIntValue("up_count") + 1));
        }
        JSONObject counts = new JSONObject(true);
        counts.put("id", topic.getString("id"));
        counts.put("up_count", topic.getString("up_count"));
        counts.put("down_count", topic.getString("down_count"));
        return ok(counts);
    }

    private JSONObject topic(String id) throws IOException {
        for (int i = 0; i < topics().size(); i++) {
            if (topics().getJSONObject(i).getString("id").equals(id)) {
                return topics().getJSONObject(i);
            }
        }
        return null;
    }

    /** The advert apis: the config, ads.get and the reports of failed and SDK adverts. */
    private void addAdvertApis() {
        apis.put("advert.config", this::advertConfig);
        apis.put("ads.get", this::adsGet);
        apis.put("report.fail", this::advertReport);
        apis.put("report.sdk", this::advertReport);
    }

    public List<String> advertHits() {
        return advertHits;
    }

    /** The advert config of advert_config.json; without adv_info when the app holds its version. */
    private Object advertConfig(Map<String, String> params) throws IOException {
        JSONObject config = (JSONObject) readJson("advert_config.json");
        if (config.getString("version").equals(params.get("params[version]"))) {
            config.remove("adv_info");
        }
        return ok(config);
    }

    /** Up to params[ads_position_info][nums] adverts of the position in ads.json; none for another. */
    private Object adsGet(Map<String, String> params) throws IOException {
        String position = params.get("params[ads_position_info][position]");
        if (position == null) {
            return error("500", "missing params[ads_position_info][position]");
        }
        String nums = params.get("params[ads_position_info][nums]");
        int count = nums == null ? 1 : Integer.parseInt(nums);
        JSONArray ads = ((JSONObject) readJson("ads.json")).getJSONArray(position);
        JSONArray reply = new JSONArray();
        for (int i = 0; ads != null && i < ads.size() && i < count; i++) {
            reply.add(ads.get(i));
        }
        return ok(reply);
    }

    private Object advertReport(Map<String, String> params) {
        String type = params.get("params[type]");
        if (type == null) {
            return error("500", "missing params[type]");
        }
        advertHits.add(params.get("api") + " " + type + " " + params.get("params[position]"));
        return ok(null);
    }

    /** Records a beacon and answers 200; serves a picture of data/images (404 when there is none). */
    private void answerAdvertPath(HttpExchange exchange, String path) throws IOException {
        int status = 200;
        byte[] out = new byte[0];
        if (path.startsWith(BEACON_PATH)) {
            String query = exchange.getRequestURI().getRawQuery();
            advertHits.add(query == null ? path : path + "?" + query);
        } else {
            File image = new File(new File(dataDir, "images"), path.substring(IMAGE_PATH.length()));
            if (!path.contains("..") && image.isFile()) {
                out = Files.readAllBytes(image.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Adds the pairs of a url-encoded string; a later value for a key replaces the earlier one. */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Object readJson(String fileName) throws IOException {
        return JSON.parse(new String(Files.readAllBytes(new File(dataDir, fileName).toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "200");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject error(String code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /**
     * The Mob ad server (its SDK's host): a slot's strategy (api mobad.strategy, by pid) from
     * mobad.json, the networks to try and Mob's own advert, none for another slot; and the
     * SDK's error log (mobad.log), recorded as "mobad.log <errcode> <slot>".
     */
    private void addMobAdApis() {
        apis.put("mobad.strategy", this::mobAdStrategy);
        apis.put("mobad.log", params -> {
            advertHits.add("mobad.log " + params.get("errcode") + " " + params.get("mob_slot_id"));
            return JSON.parseObject("{\"status\":200}");
        });
    }

    private Object mobAdStrategy(Map<String, String> params) throws IOException {
        JSONObject reply = new JSONObject(true);
        String pid = params.get("pid");
        if (pid == null || pid.isEmpty()) {
            reply.put("status", 400);
            return reply;
        }
        advertHits.add("mobad.strategy " + pid);
        JSONObject slot = ((JSONObject) readJson("mobad.json")).getJSONObject(pid);
        JSONObject res = new JSONObject(true);
        res.put("limit", JSON.parseObject("{\"maxRespTimes\":6}"));
        res.put("timestamp", String.valueOf(System.currentTimeMillis()));
        res.put("moid", params.get("req_id"));
        res.put("strategy", slot == null ? new JSONArray() : slot.getJSONArray("strategy"));
        if (slot != null && slot.containsKey("ad")) {
            res.put("ad", slot.getJSONObject("ad"));
        }
        reply.put("status", 200);
        reply.put("res", res);
        return reply;
    }
}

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
        addPushApis();
        addFeedbackApis();
        addWallpaperApis();
        addHeroApis();
        addRecordApis();
        addVideoApis();
        addMobAdApis();
        addChatApis();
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

    private volatile String ucmPage;

    /** Plays a UCM host that answers this page (not JSON) instead of the config; null gives the config again. */
    public void setUcmPage(String page) {
        ucmPage = page;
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
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType, params);
        }
        String name = params.get("api");
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FEEDBACK_PATH)) {
            answerFeedbackPath(exchange, path);
            return;
        }
        if (name == null && path.startsWith(CHINA_RECORD_PATH)) {
            answerChinaRecordPath(exchange, path);
            return;
        }
        if (name == null && (path.startsWith(BEACON_PATH) || path.startsWith(IMAGE_PATH))) {
            answerAdvertPath(exchange, path);
            return;
        }
        if (name == null && path.startsWith(VIDEO_PATH)) {
            answerVideoPath(exchange, path);
            return;
        }
        if (ucmPage != null && "ucm.getconfig".equals(name)) {
            byte[] page = ucmPage.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(page);
            }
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

    /** A picture path whose answer stops after its first half until the gate opens (a slow download). */
    private volatile String heldPicture;
    private volatile java.util.concurrent.CountDownLatch pictureGate;
    private volatile boolean pictureHalfSent;

    public void holdPicture(String path, java.util.concurrent.CountDownLatch gate) {
        pictureGate = gate;
        heldPicture = path;
    }

    /** Whether the held picture's first half has been sent. */
    public boolean pictureHalfSent() {
        return pictureHalfSent;
    }

    /**
     * Records a beacon and answers 200; serves a picture of data/images, PNG or GIF (404 when
     * there is none; a HEAD request gets the status alone).
     */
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
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".gif") ? "image/gif" : "image/png");
            } else {
                status = 404;
            }
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            out = new byte[0];
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            int sent = 0;
            if (path.equals(heldPicture) && out.length > 1) {
                sent = out.length / 2;
                stream.write(out, 0, sent);
                stream.flush();
                pictureHalfSent = true;
                try {
                    pictureGate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            stream.write(out, sent, out.length - sent);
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

    /** The push device tokens reported (Huawei push): token to the user it is bound to. */
    private final Map<String, String> pushTokens = new java.util.concurrent.ConcurrentHashMap<>();

    /** The bound push tokens and their users ("" for a device without a signed-in user). */
    public Map<String, String> pushTokens() {
        return new HashMap<>(pushTokens);
    }

    /** Push: a device token reported bound (params[status] 1) or unbound (0), which it keeps. */
    private void addPushApis() {
        apis.put("hwpushreport.reporttoken", params -> {
            String status = params.get("params[status]");
            String token = params.getOrDefault("params[device_token]", "");
            if ("1".equals(status)) {
                pushTokens.put(token, params.getOrDefault("params[userId]", params.getOrDefault("userId", "")));
            } else if ("0".equals(status)) {
                pushTokens.remove(token);
            } else {
                return error("500", "params[status] is 1 or 0");
            }
            return ok(null);
        });
    }

    private static final int FEEDBACK_PAGE_SIZE = 10;
    /** The httpget diagnostic's page (check) and the uploaded pictures (uploads/<attachment id>). */
    private static final String FEEDBACK_PATH = "/feedback/";
    private JSONObject feedback;
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Feedback: the categories of feedback.json, the user's feedbacks (newest first) and the posts
     * of their conversations as the app adds them, paged by last_id with list_size as the page
     * size, and the pictures the app uploads.
     */
    private void addFeedbackApis() {
        apis.put("feedback.getquestionlist", this::feedbackQuestions);
        apis.put("feedback.adduserfeedback", this::addFeedback);
        apis.put("feedback.getuserfeedbacklist", params -> feedbackPage(feedback().getJSONArray("feedbacks"), params));
        apis.put("feedback.getuserfeedbackpost", this::feedbackPosts);
        apis.put("feedback.adduserfeedbackpost", this::addFeedbackPost);
        apis.put("file.uploadwithattachment", this::uploadAttachment);
    }

    private JSONObject feedback() throws IOException {
        if (feedback == null) {
            feedback = (JSONObject) readJson("feedback.json");
        }
        return feedback;
    }

    private JSONObject find(String list, String field, String value) throws IOException {
        for (Object item : feedback().getJSONArray(list)) {
            if (((JSONObject) item).getString(field).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The categories under params[parent_id] ("0": the top ones). */
    private synchronized Object feedbackQuestions(Map<String, String> params) throws IOException {
        JSONArray list = new JSONArray();
        for (Object question : feedback().getJSONArray("questions")) {
            if (((JSONObject) question).getString("parent_id").equals(params.get("params[parent_id]"))) {
                list.add(question);
            }
        }
        return ok(list);
    }

    /** The items with an id below params[last_id] ("0": from the first), one page. */
    private static Object feedbackPage(JSONArray items, Map<String, String> params) {
        long lastId;
        try {
            lastId = Long.parseLong(params.get("params[last_id]"));
        } catch (NumberFormatException e) {
            return error("500", "params[last_id] is not a number");
        }
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.size() && page.size() < FEEDBACK_PAGE_SIZE; i++) {
            if (lastId == 0 || items.getJSONObject(i).getLongValue("id") < lastId) {
                page.add(items.get(i));
            }
        }
        JSONObject reply = ok(page);
        reply.put("list_size", FEEDBACK_PAGE_SIZE);
        return reply;
    }

    /** Takes a feedback with what the app sends (script log, device, network, ...); its text opens its conversation. */
    private synchronized Object addFeedback(Map<String, String> params) throws IOException {
        String content = params.get("params[content]");
        if (content == null || content.trim().isEmpty()) {
            return error("400", "the description is empty");
        }
        JSONObject question = find("questions", "id", String.valueOf(params.get("params[fq_id]")));
        if (question == null) {
            return error("404", "no category " + params.get("params[fq_id]"));
        }
        JSONObject parent = find("questions", "id", question.getString("parent_id"));
        JSONObject item = new JSONObject(true);
        item.put("id", String.valueOf(nextId("feedbacks")));
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().startsWith("params[")) {
                item.put(param.getKey().substring("params[".length(), param.getKey().length() - 1), param.getValue());
            }
        }
        item.put("fq_name", question.getString("name"));
        item.put("fq_parent_name", parent == null ? "" : parent.getString("name"));
        item.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        item.put("pic_path", uploadUrl(params.get("params[attachment_id]")));
        item.put("status", "0");
        feedback().getJSONArray("feedbacks").add(0, item);
        addPost(item.getString("id"), content, params.get("params[attachment_id]"), true);
        return ok(true);
    }

    /** The posts of params[feedback_id], newest first; 404 for an unknown feedback. */
    private synchronized Object feedbackPosts(Map<String, String> params) throws IOException {
        String feedbackId = params.get("params[feedback_id]");
        if (find("feedbacks", "id", String.valueOf(feedbackId)) == null) {
            return error("404", "no feedback " + feedbackId);
        }
        JSONArray posts = new JSONArray();
        for (Object post : feedback().getJSONArray("posts")) {
            if (((JSONObject) post).getString("feedback_id").equals(feedbackId)) {
                posts.add(0, post);
            }
        }
        return feedbackPage(posts, params);
    }

    /** Adds the user's message (text, picture or both) to an open feedback's conversation. */
    private synchronized Object addFeedbackPost(Map<String, String> params) throws IOException {
        String feedbackId = params.get("params[feedback_id]");
        JSONObject item = find("feedbacks", "id", String.valueOf(feedbackId));
        if (item == null) {
            return error("404", "no feedback " + feedbackId);
        }
        if ("2".equals(item.getString("status"))) {
            return error("403", "feedback " + feedbackId + " is closed");
        }
        String content = params.get("params[content]");
        String attachment = params.get("params[attachment_id]");
        if ((content == null || content.isEmpty()) && !uploads.containsKey(String.valueOf(attachment))) {
            return error("400", "an empty message");
        }
        addPost(feedbackId, content, attachment, false);
        return ok(true);
    }

    private void addPost(String feedbackId, String content, String attachment, boolean question) throws IOException {
        JSONObject post = new JSONObject(true);
        post.put("id", String.valueOf(nextId("posts")));
        post.put("feedback_id", feedbackId);
        post.put("content", content == null ? "" : content);
        post.put("attachment_id", attachment == null ? "" : attachment);
        post.put("pic_path", uploadUrl(attachment));
        post.put("is_user", true);
        post.put("is_question", question);
        post.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        post.put("status", "1");
        feedback().getJSONArray("posts").add(post);
    }

    private long nextId(String list) throws IOException {
        long max = 0;
        for (Object item : feedback().getJSONArray(list)) {
            max = Math.max(max, ((JSONObject) item).getLongValue("id"));
        }
        return max + 1;
    }

    private String uploadUrl(String attachmentId) {
        return attachmentId != null && uploads.containsKey(attachmentId)
                ? "http://feedback.evvenix.example" + FEEDBACK_PATH + "uploads/" + attachmentId : "";
    }

    /** Keeps the uploaded file (the multipart part "file") under a new attachment id. */
    private synchronized Object uploadAttachment(Map<String, String> params) {
        String file = params.get("file");
        if (file == null || file.isEmpty()) {
            return error("400", "no file");
        }
        String id = "p" + (uploads.size() + 1);
        uploads.put(id, file.getBytes(StandardCharsets.ISO_8859_1));
        JSONObject data = new JSONObject(true);
        data.put("attachment_id", id);
        data.put("url", uploadUrl(id));
        return ok(data);
    }

    private void answerFeedbackPath(HttpExchange exchange, String path) throws IOException {
        byte[] out = path.equals(FEEDBACK_PATH + "check") ? "ok".getBytes(StandardCharsets.UTF_8)
                : path.startsWith(FEEDBACK_PATH + "uploads/") ? uploads.get(path.substring((FEEDBACK_PATH + "uploads/").length())) : null;
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            if (out != null) {
                stream.write(out);
            }
        }
    }

    /**
     * Adds the fields of a multipart/form-data body; the file part goes under "file", its bytes
     * kept one char each (ISO-8859-1).
     */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (headers.contains("filename=")) {
                params.put("file", value);
            } else {
                String name = headers.substring(nameStart + 6, headers.indexOf('"', nameStart + 6));
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private JSONObject wallpapers;
    /** The wallpaper page requests ("api lastId"), in order. */
    private final List<String> wallpaperHits = new CopyOnWriteArrayList<>();

    /**
     * Wallpapers, from wallpapers.json: the tags of an alias, the sub-tags of a tag, and the
     * wallpapers (type 1) of a sub-tag (getaround, params[tagId]) or of a related id
     * (getaroundbyrelated: params[relatedId] a hero, params[generalId] a sub-tag or a hero), each
     * paged after params[lastId] by page_size.
     */
    private void addWallpaperApis() {
        apis.put("supersubject.getheaderbyalias", params -> ok(listOrEmpty(wallpapers().getJSONObject("tags"), params.get("params[alias]"))));
        apis.put("video.getsubtag", params -> ok(listOrEmpty(wallpapers().getJSONObject("subtags"), params.get("params[parentId]"))));
        apis.put("aroundthegame.getaround", params -> wallpaperPage(params, "tag_id", params.get("params[tagId]")));
        apis.put("aroundthegame.getaroundbyrelated", params -> params.containsKey("params[relatedId]")
                ? wallpaperPage(params, "hero_id", params.get("params[relatedId]"))
                : wallpaperPage(params, "", params.get("params[generalId]")));
    }

    public List<String> wallpaperHits() {
        return wallpaperHits;
    }

    private volatile boolean wallpapersDown;

    /** Plays the wallpaper service failing: each page asked for is recorded with " failed" and answers code 500. */
    public void setWallpapersDown(boolean down) {
        wallpapersDown = down;
    }

    private synchronized JSONObject wallpapers() throws IOException {
        if (wallpapers == null) {
            wallpapers = (JSONObject) readJson("wallpapers.json");
        }
        return wallpapers;
    }

    private static JSONArray listOrEmpty(JSONObject lists, String key) {
        JSONArray list = key == null ? null : lists.getJSONArray(key);
        return list != null ? list : new JSONArray();
    }

    /** The page after params[lastId] of the wallpapers of params[type] whose field ("" = tag or hero) is the id. */
    private Object wallpaperPage(Map<String, String> params, String field, String id) throws IOException {
        String lastId = params.get("params[lastId]");
        if (id == null || lastId == null) {
            return error("500", "missing the id or params[lastId]");
        }
        if (wallpapersDown) {
            wallpaperHits.add(params.get("api") + " " + lastId + " failed");
            return error("500", "the wallpaper service did not answer");
        }
        wallpaperHits.add(params.get("api") + " " + lastId);
        int size = wallpapers().getIntValue("page_size");
        JSONArray page = new JSONArray();
        boolean after = "0".equals(lastId);
        for (Object item : wallpapers().getJSONArray("wallpapers")) {
            JSONObject wallpaper = (JSONObject) item;
            boolean matches = field.isEmpty() ? id.equals(wallpaper.getString("tag_id")) || id.equals(wallpaper.getString("hero_id"))
                    : id.equals(wallpaper.getString(field));
            if (matches && wallpaper.getString("type").equals(params.get("params[type]"))) {
                if (after && page.size() < size) {
                    page.add(wallpaper);
                }
                after |= wallpaper.getString("id").equals(lastId);
            }
        }
        JSONObject reply = ok(page);
        reply.put("list_size", size);
        return reply;
    }

    private static final int HERO_PAGE_SIZE = 10;

    /**
     * The hero screens: the rank service's hero and player lists, a hero's topics and its rings
     * (the other items of aroundthegame.getaroundbyrelated stay with the wallpapers), from the
     * files under data/heroes.
     */
    private void addHeroApis() {
        apis.put("rank.getherolist", this::heroRankList);
        apis.put("rank.getplayerlist", this::playerRankList);
        apis.put("topic.playlistwithimage", this::heroTopicList);
        Api wallpapers = apis.get("aroundthegame.getaroundbyrelated");
        apis.put("aroundthegame.getaroundbyrelated", params -> wallpapers == null || "2".equals(params.get("params[type]"))
                ? ringList(params) : wallpapers.answer(params));
    }

    /**
     * The heroes' stats in params[areaId] ("0" for all areas), each with its area and its
     * hot_rank, the place of its hot_rate; an area with no list answers without data.
     */
    private Object heroRankList(Map<String, String> params) throws IOException {
        String area = params.getOrDefault("params[areaId]", "0");
        JSONArray rows = ((JSONObject) readJson("heroes/hero_rank.json")).getJSONArray(area);
        if (rows == null) {
            return ok(null);
        }
        List<JSONObject> byHot = new java.util.ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            rows.getJSONObject(i).put("area_id", area);
            byHot.add(rows.getJSONObject(i));
        }
        byHot.sort(java.util.Comparator.comparingDouble((JSONObject row) -> row.getDoubleValue("hot_rate")).reversed());
        for (int i = 0; i < byHot.size(); i++) {
            byHot.get(i).put("hot_rank", String.valueOf(i + 1));
        }
        return ok(rows);
    }

    /**
     * The players of params[areaId] who play params[heroId] ("0" or none for any hero), best
     * first by params[type] (grade, win_rate, play_time, medal_num or kd), ranked; the page of
     * params[pageSize] after the rank params[lastId] ("0" for the first), with the last rank as
     * the next lastId. Past the end the page is empty.
     */
    private Object playerRankList(Map<String, String> params) throws IOException {
        String area = params.get("params[areaId]");
        String hero = params.getOrDefault("params[heroId]", "0");
        String type = params.getOrDefault("params[type]", "win_rate");
        if (!List.of("grade", "win_rate", "play_time", "medal_num", "kd").contains(type)) {
            return error("500", "unknown params[type] " + type);
        }
        int after = Integer.parseInt(params.getOrDefault("params[lastId]", "0"));
        int pageSize = Integer.parseInt(params.getOrDefault("params[pageSize]", "50"));
        JSONArray players = (JSONArray) readJson("heroes/players.json");
        List<JSONObject> ranked = new java.util.ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            JSONObject player = players.getJSONObject(i);
            if (player.getString("area_id").equals(area) && ("0".equals(hero) || hero.isEmpty() || player.getString("hero_id").equals(hero))) {
                ranked.add(player);
            }
        }
        ranked.sort(java.util.Comparator.comparingDouble((JSONObject player) -> player.getDoubleValue(type)).reversed());
        JSONArray page = new JSONArray();
        for (int i = after; i < ranked.size() && page.size() < pageSize; i++) {
            JSONObject row = ranked.get(i);
            row.put("rank", String.valueOf(i + 1));
            row.put("type", type);
            page.add(row);
        }
        JSONObject reply = ok(page);
        reply.put("lastId", String.valueOf(after + page.size()));
        return reply;
    }

    /** A hero's topics (params[id]), newest first, the page of ten below params[lastSort] ("0" for the first). */
    private Object heroTopicList(Map<String, String> params) throws IOException {
        long lastSort = Long.parseLong(params.getOrDefault("params[lastSort]", "0"));
        JSONArray topics = (JSONArray) readJson("heroes/hero_topics.json");
        JSONArray page = new JSONArray();
        for (int i = 0; i < topics.size() && page.size() < HERO_PAGE_SIZE; i++) {
            JSONObject topic = topics.getJSONObject(i);
            if (topic.getString("hero_id").equals(params.get("params[id]"))
                    && (lastSort == 0 || topic.getLongValue("my_sort") < lastSort)) {
                page.add(topic);
            }
        }
        JSONObject reply = ok(page);
        reply.put("list_size", HERO_PAGE_SIZE);
        return reply;
    }

    /** The rings (params[type] 2) of params[relatedId], the page of ten after the id params[lastId] ("0" for the first). */
    private Object ringList(Map<String, String> params) throws IOException {
        String lastId = params.getOrDefault("params[lastId]", "0");
        JSONArray items = (JSONArray) readJson("heroes/rings.json");
        JSONArray page = new JSONArray();
        boolean after = "0".equals(lastId);
        for (int i = 0; i < items.size() && page.size() < HERO_PAGE_SIZE; i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("related_id").equals(params.get("params[relatedId]")) && item.getString("type").equals(params.get("params[type]"))) {
                if (after) {
                    page.add(item);
                }
                after |= item.getString("id").equals(lastId);
            }
        }
        JSONObject reply = ok(page);
        reply.put("list_size", HERO_PAGE_SIZE);
        return reply;
    }

    private volatile boolean gameServerDown;

    /** Plays the game's server not answering: every player record is its failure (code 500). */
    public void setGameServerDown(boolean down) {
        gameServerDown = down;
    }

    private volatile boolean recordHeld;

    /** Plays the game's server still fetching: a record with a holdTime answers only that, on every ask. */
    public void setRecordHeld(boolean held) {
        recordHeld = held;
    }

    /** The player record (record.overall) of records.json, by params[area_id] and params[name]. */
    private void addRecordApis() {
        apis.put("record.overall", this::recordOverall);
        apis.put("strategy.getrecordquery", params -> ok(readJson("china_record/strategy.json")));
        apis.put("report.recordquery", this::reportRecordQuery);
    }

    /**
     * The China-server record's site, on the hosts that china_record/strategy.json names: the
     * enter page (a player's match data as JSON), the jquery file, and the record script,
     * encrypted as the app's AesUtils decrypts it (AES/CBC, key and IV from the MD5 of the key
     * that the app and this server share, Base64).
     */
    private static final String CHINA_RECORD_PATH = "/china-record/";
    private static final String MATCH_SCRIPT_KEY = "YOUR_AES_KEY";
    /** The match data that the app uploaded (report.recordquery), in order. */
    private final List<String> recordUploads = new CopyOnWriteArrayList<>();

    public List<String> recordUploads() {
        return recordUploads;
    }

    private Object reportRecordQuery(Map<String, String> params) {
        String data = params.get("params[data]");
        if (data == null || data.isEmpty()) {
            return error("500", "missing params[data]");
        }
        recordUploads.add(data);
        return ok(null);
    }

    private void answerChinaRecordPath(HttpExchange exchange, String path) throws IOException {
        File file = new File(new File(dataDir, "china_record"), path.substring(CHINA_RECORD_PATH.length()));
        int status = 200;
        byte[] out = new byte[0];
        if (!path.contains("..") && file.isFile()) {
            out = Files.readAllBytes(file.toPath());
            if (file.getName().equals("match.js")) {
                out = encryptMatchScript(out);
            }
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".html")
                    ? "text/html; charset=utf-8" : "application/javascript; charset=utf-8");
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static byte[] encryptMatchScript(byte[] script) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(MATCH_SCRIPT_KEY.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(hex.substring(16, 32).getBytes(StandardCharsets.UTF_8)));
            return java.util.Base64.getEncoder().encode(cipher.doFinal(script));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The record of the player named in the area: 500 for a name in "failing" (the game company's
     * server failing), 404 for a name the area doesn't hold; a record with a holdTime answers only
     * that on the first ask (params[holdCount] 0), as while the record is being fetched.
     */
    private Object recordOverall(Map<String, String> params) throws IOException {
        JSONObject records = (JSONObject) readJson("records.json");
        String name = params.get("params[name]");
        if (gameServerDown || records.getJSONArray("failing").contains(name)) {
            return error("500", "the game's server did not answer");
        }
        JSONObject area = records.getJSONObject("areas").getJSONObject(params.get("params[area_id]"));
        JSONObject record = area == null ? null : area.getJSONObject(name);
        if (record == null) {
            return error("404", "no player " + name);
        }
        JSONObject reply = ok(record);
        String holdTime = (String) record.remove("holdTime");
        boolean hold = holdTime != null && (recordHeld || "0".equals(params.getOrDefault("params[holdCount]", "0")));
        reply.put("holdTime", hold ? holdTime : "0");
        if (hold) {
            reply.remove("data");
        }
        return reply;
    }

    // ---- the topic videos: info, the video worker's parse and play-error reports, source pages, media

    private static final String VIDEO_PATH = "/video/";
    /** The video worker's reports (parse requests and play errors), their parameters in order. */
    private final List<Map<String, String>> videoReports = new CopyOnWriteArrayList<>();
    private JSONObject videos;

    private void addVideoApis() {
        apis.put("video.getinfo", this::videoInfo);
        apis.put("video.parse", this::videoParse);
        apis.put("video.playerror", params -> {
            videoReports.add(new HashMap<>(params));
            return ok(null);
        });
    }

    public List<Map<String, String>> videoReports() {
        return videoReports;
    }

    /** The videos of videos.json by id; page_urls and reparsed_urls are the server's own. */
    private synchronized JSONObject video(String id) throws IOException {
        if (videos == null) {
            videos = (JSONObject) readJson("videos.json");
        }
        return id == null ? null : videos.getJSONObject(id);
    }

    /** The info of params[id]: live flag, source page, parse type, last parse and stream URLs. */
    private Object videoInfo(Map<String, String> params) throws IOException {
        JSONObject video = video(params.get("params[id]"));
        if (video == null) {
            return error("404", "no video " + params.get("params[id]"));
        }
        JSONObject info = video.clone();
        info.remove("page_urls");
        info.remove("reparsed_urls");
        return ok(info);
    }

    /**
     * Keeps the report that params[id] failed at params[quality]. A video whose source the worker
     * can parse again (reparsed_urls) gets "videoInfo" with those streams, the first time; after
     * that, and for others, "goweb" (watch it on the source page).
     */
    private synchronized Object videoParse(Map<String, String> params) throws IOException {
        videoReports.add(new HashMap<>(params));
        JSONObject video = video(params.get("params[id]"));
        if (video == null) {
            return error("404", "no video " + params.get("params[id]"));
        }
        JSONObject data = new JSONObject(true);
        JSONObject reparsed = (JSONObject) video.remove("reparsed_urls");
        if (reparsed != null) {
            JSONObject info = video.clone();
            info.remove("page_urls");
            info.put("video_urls", reparsed);
            info.put("last_parse_time", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("type", "videoInfo");
            data.put("videoInfo", info);
        } else {
            data.put("type", "goweb");
        }
        return ok(data);
    }

    /**
     * /video/page/<id>: the video's source page, its streams as source tags (page_urls);
     * /video/media/<file>: a media file of data/media. 404 for others.
     */
    private void answerVideoPath(HttpExchange exchange, String path) throws IOException {
        byte[] out = null;
        String type = "text/html; charset=utf-8";
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith(VIDEO_PATH + "page/") && video(name) != null && video(name).containsKey("page_urls")) {
            StringBuilder page = new StringBuilder("<html><body><video>");
            for (Map.Entry<String, Object> url : video(name).getJSONObject("page_urls").entrySet()) {
                page.append("<source src=\"").append(url.getValue()).append("\" data-quality=\"").append(url.getKey()).append("\">");
            }
            out = page.append("</video></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith(VIDEO_PATH + "media/") && !name.isEmpty() && new File(new File(dataDir, "media"), name).isFile()) {
            out = Files.readAllBytes(new File(new File(dataDir, "media"), name).toPath());
            type = "audio/wav";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            if (out != null) {
                stream.write(out);
            }
        }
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
        apis.put("mobad.content", params -> {
            advertHits.add("mobad.content " + params.get("adx_id") + " " + params.get("creativeType") + " " + params.get("content"));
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

    private JSONObject chat;
    /** The IM sigs issued, by IM id; a sent message's notices ("from to"); the unread resets ("userId resetNum"). */
    private final Map<String, String> imSigs = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> messageNotices = new CopyOnWriteArrayList<>();
    private final List<String> unreadResets = new CopyOnWriteArrayList<>();

    /** The notices of sent chat messages, "fromUserId toUserId", in order. */
    public List<String> messageNotices() {
        return new java.util.ArrayList<>(messageNotices);
    }

    /** The unread chat counts the users' apps reset to, "userId resetNum", in order. */
    public List<String> unreadResets() {
        return new java.util.ArrayList<>(unreadResets);
    }

    /**
     * Chat: the users of chat.json with their IM ids, a sig for the signed-in user's IM account,
     * another user's info as the caller sees it (follows both ways, black list), following, and the
     * sent-message notices and unread counts that the chat reports. A guest gets code 401.
     */
    private void addChatApis() {
        apis.put("im.getsig", this::imSig);
        apis.put("im.getimid", params -> {
            JSONObject user = chatUser(params.get("params[user_id]"));
            return user == null ? error("404", "no such user") : ok(new JSONObject(Map.of("im_id", user.getString("im_id"))));
        });
        apis.put("user.getotheruserinfo", this::otherUserInfo);
        apis.put("user.setuserattention", this::setAttention);
        apis.put("im.messagenotify", params -> signedIn(params) == null ? error("401", "sign in to chat")
                : ok(messageNotices.add(params.get("userId") + " " + params.get("params[toUserId]"))));
        apis.put("im.resetunread", params -> {
            if (signedIn(params) == null) {
                return error("401", "sign in to chat");
            }
            unreadResets.add(params.get("userId") + " " + Integer.parseInt(params.getOrDefault("params[resetNum]", "0")));
            return ok(true);
        });
    }

    private JSONObject chat() throws IOException {
        if (chat == null) {
            chat = (JSONObject) readJson("chat.json");
        }
        return chat;
    }

    private JSONObject chatUser(String userId) throws IOException {
        return userId == null ? null : chat().getJSONObject("users").getJSONObject(userId);
    }

    /** The caller's user id when it is signed in (a user id and token), else null. */
    private static String signedIn(Map<String, String> params) {
        String uid = params.getOrDefault("userId", "0");
        return "0".equals(uid) || params.getOrDefault("userToken", "").isEmpty() ? null : uid;
    }

    /** Whether the pair (from, to) is in the list of chat.json ("attentions" or "blacklist"). */
    private boolean listed(String list, String from, String to) throws IOException {
        return chat().getJSONArray(list).contains(new JSONArray(java.util.Arrays.asList(from, to)));
    }

    private synchronized Object imSig(Map<String, String> params) throws IOException {
        String uid = signedIn(params);
        if (uid == null) {
            return error("401", "sign in to chat");
        }
        JSONObject user = chatUser(uid);
        String imId = user != null ? user.getString("im_id") : "ow_" + uid;
        JSONObject data = new JSONObject(true);
        data.put("im_id", imId);
        data.put("sig", imSigs.computeIfAbsent(imId, id -> java.util.UUID.randomUUID().toString()));
        return ok(data);
    }

    private synchronized Object otherUserInfo(Map<String, String> params) throws IOException {
        String me = params.getOrDefault("userId", "0");
        String other = params.get("params[touserid]");
        JSONObject user = chatUser(other);
        if (user == null) {
            return error("404", "no such user");
        }
        JSONObject data = new JSONObject(true);
        data.put("user_id", other);
        data.put("nickname", user.getString("nickname"));
        data.put("avatar", user.getString("avatar"));
        data.put("attented_me", listed("attentions", other, me) ? "1" : "0");
        data.put("attented_user", listed("attentions", me, other) ? "1" : "0");
        data.put("is_black", listed("blacklist", me, other));
        return ok(data);
    }

    /** params[type] "1" follows params[touserid], "0" unfollows. */
    private synchronized Object setAttention(Map<String, String> params) throws IOException {
        String me = signedIn(params);
        String other = params.get("params[touserid]");
        if (me == null) {
            return error("401", "sign in to follow");
        }
        if (chatUser(other) == null || me.equals(other)) {
            return ok(false);
        }
        JSONArray pair = new JSONArray(java.util.Arrays.asList(me, other));
        JSONArray attentions = chat().getJSONArray("attentions");
        attentions.remove(pair);
        if (!"0".equals(params.get("params[type]"))) {
            attentions.add(pair);
        }
        return ok(true);
    }
}

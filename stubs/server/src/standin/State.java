// Stand-in forum server (stubs/server): the forum's state, in memory. Loaded from the seed file
// (stubs/server/seed.json) and changed only by what clients do: posting threads and replies (a
// die "[a,b]" in the text is rolled as the server does),
// adding and removing feed subscriptions. Every answer of the server is built from this state.
// All methods are synchronized on the instance.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class State {

    static final int REPLIES_PER_PAGE = 19;
    static final int THREADS_PER_PAGE = 20;
    static final int SEARCH_PER_PAGE = 20;
    static final int FEED_PER_PAGE = 10;
    static final String NO_NAME = "无名氏";
    static final String NO_TITLE = "无标题";
    static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");
    private static final Pattern DIE = Pattern.compile("\\[(\\d{1,9}),(\\d{1,9})]");
    private static final String WEEKDAYS = "日一二三四五六";

    static final class Forum {
        long id;
        long group;
        long sort;
        String name;
        String showName;
        String msg;
    }

    static final class Group {
        long id;
        long sort;
        String name;
        final List<Forum> forums = new ArrayList<>();
    }

    static final class Timeline {
        long id;
        String name;
        String displayName;
        String notice;
        final List<Long> forumIds = new ArrayList<>();
    }

    static final class Post {
        long id;
        long threadId;
        long fid;
        String userHash;
        boolean admin;
        boolean sage;
        String name = NO_NAME;
        String email = "";
        String title = NO_TITLE;
        String content = "";
        String img = "";
        String ext = "";
        long time;
    }

    static final class Topic {
        Post root;
        final List<Post> replies = new ArrayList<>();

        long bumpTime() {
            long t = root.time;
            if (!root.sage) {
                for (Post r : replies) {
                    if (!r.sage) {
                        t = Math.max(t, r.time);
                    }
                }
            }
            return t;
        }

        List<Post> poReplies() {
            List<Post> list = new ArrayList<>();
            for (Post r : replies) {
                if (r.userHash != null && r.userHash.equals(root.userHash)) {
                    list.add(r);
                }
            }
            return list;
        }
    }

    /** The outcome of a post: ok, the text for the answer page, the new post's id. */
    static final class PostResult {
        final boolean ok;
        final String message;
        final long postId;

        PostResult(boolean ok, String message, long postId) {
            this.ok = ok;
            this.message = message;
            this.postId = postId;
        }
    }

    private final List<Group> groups = new ArrayList<>();
    private final Map<Long, Forum> forums = new LinkedHashMap<>();
    private final Map<Long, Timeline> timelines = new LinkedHashMap<>();
    private final Map<Long, Topic> threads = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Set<String> cookies = new LinkedHashSet<>();
    private final Map<String, Long> lastPostAt = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<Long, Long>> feeds = new LinkedHashMap<>();
    private final List<Map<String, Object>> sponsors = new ArrayList<>();
    private long sponsorsUpdatedAt;
    private int sponsorPageSize = 10;
    private Map<String, Object> notice;
    private Map<String, Object> noticeTest;
    private List<Object> cdnPaths = new ArrayList<>();
    private long updateVersionCode;
    private String updateVersionName;
    private String updateReleaseNote;
    private String updateDownloadPath;
    private byte[] updateFile;
    private long nextId;
    private long cooldownMillis;

    State(Path seedFile, long cooldownSeconds, Long versionCodeOverride) throws IOException {
        Map<String, Object> seed = Json.obj(Json.parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
        this.cooldownMillis = cooldownSeconds * 1000L;
        load(seed);
        if (versionCodeOverride != null) {
            updateVersionCode = versionCodeOverride;
        }
    }

    // ------------------------------------------------------------------ seed

    private void load(Map<String, Object> seed) {
        for (Object go : Json.arr(seed.get("forumGroups"))) {
            Map<String, Object> g = Json.obj(go);
            Group group = new Group();
            group.id = Json.num(g, "id", 0);
            group.sort = Json.num(g, "sort", group.id);
            group.name = Json.str(g, "name", "");
            for (Object fo : Json.arr(g.get("forums"))) {
                Map<String, Object> f = Json.obj(fo);
                Forum forum = new Forum();
                forum.id = Json.num(f, "id", 0);
                forum.group = group.id;
                forum.sort = Json.num(f, "sort", 0);
                forum.name = Json.str(f, "name", "");
                forum.showName = Json.str(f, "showName", "");
                forum.msg = Json.str(f, "msg", "");
                group.forums.add(forum);
                forums.put(forum.id, forum);
            }
            groups.add(group);
        }
        for (Object to : Json.arr(seed.get("timelines"))) {
            Map<String, Object> t = Json.obj(to);
            Timeline tl = new Timeline();
            tl.id = Json.num(t, "id", 0);
            tl.name = Json.str(t, "name", "");
            tl.displayName = Json.str(t, "display_name", tl.name);
            tl.notice = Json.str(t, "notice", "");
            for (Object id : Json.arr(t.get("forums"))) {
                tl.forumIds.add(((Number) id).longValue());
            }
            timelines.put(tl.id, tl);
        }
        for (Object c : Json.arr(seed.get("cookies"))) {
            cookies.add(c.toString());
        }
        for (Map.Entry<String, Object> e : Json.obj(seed.get("images")).entrySet()) {
            Map<String, Object> spec = Json.obj(e.getValue());
            images.put(e.getKey(), Png.make((int) Json.num(spec, "w", 64), (int) Json.num(spec, "h", 64),
                    Json.str(spec, "rgb", "808080")));
        }

        // Threads first (explicit ids), then replies; replies without an id get ids in time order,
        // above every id the seed names.
        List<Post> unnumbered = new ArrayList<>();
        long maxId = 0;
        for (Object to : Json.arr(seed.get("threads"))) {
            Map<String, Object> t = Json.obj(to);
            Post root = seedPost(t);
            root.id = Json.num(t, "id", 0);
            root.fid = Json.num(t, "fid", 0);
            root.threadId = root.id;
            maxId = Math.max(maxId, root.id);
            Topic thread = new Topic();
            thread.root = root;
            for (Object ro : Json.arr(t.get("replies"))) {
                Map<String, Object> r = Json.obj(ro);
                Post reply = seedPost(r);
                reply.threadId = root.id;
                reply.id = Json.num(r, "id", 0);
                if (reply.id == 0) {
                    unnumbered.add(reply);
                } else {
                    maxId = Math.max(maxId, reply.id);
                }
                thread.replies.add(reply);
            }
            Map<String, Object> gen = Json.obj(t.get("generatedReplies"));
            long count = Json.num(gen, "count", 0);
            if (count > 0) {
                List<Object> genCookies = Json.arr(gen.get("cookies"));
                long poEvery = Json.num(gen, "poEvery", 0);
                long first = parseTime(Json.str(gen, "firstTime", Json.str(t, "time", "2026-01-01 00:00:00")));
                long interval = Json.num(gen, "intervalMinutes", 10) * 60_000L;
                String text = Json.str(gen, "content", "%d");
                String poCookie = Json.str(t, "cookie", null);
                for (int k = 1; k <= count; k++) {
                    Post reply = new Post();
                    String cookie = poEvery > 0 && k % poEvery == 0 && poCookie != null ? poCookie
                            : genCookies.isEmpty() ? null : genCookies.get(k % genCookies.size()).toString();
                    if (cookie != null) {
                        cookies.add(cookie);
                        reply.userHash = userHashOf(cookie);
                    }
                    reply.content = String.format(text, k);
                    reply.time = first + (k - 1) * interval;
                    reply.threadId = root.id;
                    unnumbered.add(reply);
                    thread.replies.add(reply);
                }
            }
            threads.put(root.id, thread);
            posts.put(root.id, root);
        }
        unnumbered.sort(Comparator.comparingLong(p -> p.time));
        for (Post p : unnumbered) {
            p.id = ++maxId;
        }
        for (Topic thread : threads.values()) {
            thread.replies.sort(Comparator.comparingLong(p -> p.id));
            for (Post r : thread.replies) {
                posts.put(r.id, r);
            }
        }
        nextId = maxId + 1;

        for (Map.Entry<String, Object> e : Json.obj(seed.get("feeds")).entrySet()) {
            LinkedHashMap<Long, Long> subs = new LinkedHashMap<>();
            long at = 0;
            for (Object id : Json.arr(e.getValue())) {
                subs.put(((Number) id).longValue(), at++);
            }
            feeds.put(e.getKey(), subs);
        }

        Map<String, Object> sp = Json.obj(seed.get("sponsors"));
        sponsorsUpdatedAt = parseTime(Json.str(sp, "updatedAt", "2026-01-01 00:00:00"));
        sponsorPageSize = (int) Json.num(sp, "pageSize", 10);
        for (Object so : Json.arr(sp.get("list"))) {
            Map<String, Object> s = Json.obj(so);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", Json.str(s, "name", ""));
            m.put("remark", Json.str(s, "remark", ""));
            m.put("orderRemark", Json.str(s, "orderRemark", ""));
            m.put("times", Json.num(s, "times", 1));
            m.put("avatar", Json.str(s, "avatar", ""));
            sponsors.add(m);
        }

        notice = appNotice(Json.obj(seed.get("notice")));
        noticeTest = appNotice(Json.obj(seed.get("noticeTest")));
        cdnPaths = Json.arr(seed.get("cdnPaths"));

        Map<String, Object> up = Json.obj(seed.get("update"));
        updateVersionCode = Json.num(up, "versionCode", 0);
        updateVersionName = Json.str(up, "versionName", "");
        updateReleaseNote = Json.str(up, "releaseNote", "");
        updateDownloadPath = Json.str(up, "downloadPath", "/download/adnmb.apk");
        updateFile = updatePackage(updateVersionName, updateVersionCode);
    }

    private Post seedPost(Map<String, Object> m) {
        Post p = new Post();
        if (Json.bool(m, "admin", false)) {
            p.admin = true;
            p.userHash = "Admin";
        } else {
            String cookie = Json.str(m, "cookie", null);
            if (cookie != null) {
                cookies.add(cookie);
                p.userHash = userHashOf(cookie);
            }
        }
        p.sage = Json.bool(m, "sage", false);
        p.name = orDefault(Json.str(m, "name", ""), NO_NAME);
        p.email = Json.str(m, "email", "");
        p.title = orDefault(Json.str(m, "title", ""), NO_TITLE);
        p.content = Json.str(m, "content", "");
        p.img = Json.str(m, "img", "");
        p.ext = Json.str(m, "ext", "");
        p.time = parseTime(Json.str(m, "time", "2026-01-01 00:00:00"));
        return p;
    }

    private static Map<String, Object> appNotice(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("noticeId", Json.num(s, "noticeId", 0));
        m.put("timeLimit", Json.bool(s, "timeLimit", false));
        m.put("startTime", Json.num(s, "startTime", 0));
        m.put("deadline", Json.num(s, "deadline", 0));
        m.put("title", Json.str(s, "title", ""));
        m.put("msg", Json.str(s, "msg", ""));
        m.put("url", Json.str(s, "url", ""));
        m.put("showOnce", Json.bool(s, "showOnce", false));
        m.put("cancelable", Json.bool(s, "cancelable", true));
        return m;
    }

    /** A small zip (an APK is a zip) describing the update; served as the download. */
    private static byte[] updatePackage(String versionName, long versionCode) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/standin-update.txt"));
                zip.write(("stand-in update package\nversionName=" + versionName + "\nversionCode=" + versionCode + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    static String orDefault(String v, String def) {
        return v == null || v.trim().isEmpty() ? def : v;
    }

    static long parseTime(String gmt8) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(GMT8);
        try {
            return f.parse(gmt8).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in seed: " + gmt8);
        }
    }

    /** "yyyy-MM-dd(X)HH:mm:ss" in GMT+8, X the weekday: exactly 3 characters between date and time. */
    static String formatNow(long millis) {
        Calendar c = Calendar.getInstance(GMT8, Locale.ROOT);
        c.setTimeInMillis(millis);
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        SimpleDateFormat t = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        d.setTimeZone(GMT8);
        t.setTimeZone(GMT8);
        char wd = WEEKDAYS.charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        return d.format(c.getTime()) + "(" + wd + ")" + t.format(c.getTime());
    }

    /** A cookie's public posting id: 8 letters/digits from a hash of the cookie. */
    static String userHashOf(String cookie) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("standin:" + cookie).getBytes(StandardCharsets.UTF_8));
            String b64 = Base64.getEncoder().encodeToString(h).replaceAll("[^A-Za-z0-9]", "");
            return b64.substring(0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Posted plain text to the stored HTML: escaped, quote lines (">...") green, lines joined with br. */
    static String contentToHtml(String text) {
        String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                sb.append("<br />");
            }
            String line = escapeHtml(lines[i]);
            if (lines[i].startsWith(">")) {
                sb.append("<font color=\"#789922\">").append(line).append("</font>");
            } else {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    /** Each "[a,b]" (a die, as the composer inserts it) becomes a random whole number from a to b. */
    static String rollDice(String text) {
        Matcher m = DIE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long a = Long.parseLong(m.group(1));
            long b = Long.parseLong(m.group(2));
            m.appendReplacement(sb, a <= b ? String.valueOf(ThreadLocalRandom.current().nextLong(a, b + 1)) : "$0");
        }
        return m.appendTail(sb).toString();
    }

    /** Stored HTML back to plain text, for search. */
    static String htmlToText(String html) {
        return html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    // ------------------------------------------------------------------ JSON views

    private static Map<String, Object> postFields(Post p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        if (p.threadId == p.id) {
            m.put("fid", p.fid);
        }
        m.put("img", p.img);
        m.put("ext", p.ext);
        m.put("now", formatNow(p.time));
        String hash = p.userHash == null ? "" : p.userHash;
        m.put("userid", hash);
        m.put("user_hash", hash);
        m.put("name", p.name);
        m.put("title", p.title);
        m.put("content", p.content);
        m.put("sage", p.sage ? 1 : 0);
        m.put("admin", p.admin ? 1 : 0);
        m.put("Hide", 0);
        return m;
    }

    /** A thread in a forum or timeline list (SuperPost). */
    private static Map<String, Object> listItem(Topic t) {
        Map<String, Object> m = postFields(t.root);
        m.put("ReplyCount", t.replies.size());
        return m;
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("error", msg);
        return m;
    }

    // ------------------------------------------------------------------ reads

    synchronized List<Object> forumList() {
        List<Object> list = new ArrayList<>();
        for (Group g : groups) {
            Map<String, Object> gm = new LinkedHashMap<>();
            gm.put("id", g.id);
            gm.put("sort", g.sort);
            gm.put("name", g.name);
            gm.put("status", "n");
            List<Object> fl = new ArrayList<>();
            for (Forum f : g.forums) {
                Map<String, Object> fm = new LinkedHashMap<>();
                fm.put("id", f.id);
                fm.put("fgroup", f.group);
                fm.put("sort", f.sort);
                fm.put("name", f.name);
                fm.put("showName", f.showName);
                fm.put("msg", f.msg);
                fl.add(fm);
            }
            gm.put("forums", fl);
            list.add(gm);
        }
        return list;
    }

    synchronized List<Object> timelineList() {
        List<Object> list = new ArrayList<>();
        for (Timeline t : timelines.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("name", t.name);
            m.put("display_name", t.displayName);
            m.put("notice", t.notice);
            list.add(m);
        }
        return list;
    }

    /** Threads of one forum, newest-bumped first, or an error object. */
    synchronized Object showf(long fid, int page) {
        Forum f = forums.get(fid);
        if (f == null || fid <= 0) {
            return error("版块不存在");
        }
        return threadList(List.of(fid), page);
    }

    synchronized Object timeline(long id, int page) {
        Timeline t = timelines.get(id);
        if (t == null) {
            return error("时间线不存在");
        }
        return threadList(t.forumIds, page);
    }

    private List<Object> threadList(List<Long> fids, int page) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : threads.values()) {
            if (fids.contains(t.root.fid)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong(Topic::bumpTime).reversed().thenComparing(t -> -t.root.id));
        List<Object> out = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * THREADS_PER_PAGE;
        for (int i = from; i < Math.min(list.size(), from + THREADS_PER_PAGE); i++) {
            out.add(listItem(list.get(i)));
        }
        return out;
    }

    /** One page of a thread (19 replies a page); poOnly keeps the replies by the thread's poster. */
    synchronized Map<String, Object> threadPage(long id, int page, boolean poOnly) {
        Topic t = threads.get(id);
        if (t == null) {
            return error("该串不存在");
        }
        List<Post> replies = poOnly ? t.poReplies() : t.replies;
        Map<String, Object> m = postFields(t.root);
        m.put("ReplyCount", replies.size());
        List<Object> rl = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * REPLIES_PER_PAGE;
        for (int i = from; i < Math.min(replies.size(), from + REPLIES_PER_PAGE); i++) {
            rl.add(postFields(replies.get(i)));
        }
        m.put("Replies", rl);
        return m;
    }

    synchronized Post post(long id) {
        return posts.get(id);
    }

    synchronized Object search(String q, int page) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (q == null || q.trim().isEmpty()) {
            result.put("hits", null);
            result.put("msg", "搜索关键词不能为空");
            return result;
        }
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<Post> found = new ArrayList<>();
        for (Post p : posts.values()) {
            String hay = (htmlToText(p.content) + "\n" + (NO_TITLE.equals(p.title) ? "" : p.title)).toLowerCase(Locale.ROOT);
            if (hay.contains(needle)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingLong((Post p) -> p.id).reversed());
        List<Object> hits = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * SEARCH_PER_PAGE;
        for (int i = from; i < Math.min(found.size(), from + SEARCH_PER_PAGE); i++) {
            Post p = found.get(i);
            Map<String, Object> src = new LinkedHashMap<>();
            src.put("id", p.id);
            src.put("resto", p.threadId == p.id ? "0" : String.valueOf(p.threadId));
            src.put("fid", threads.get(p.threadId).root.fid);
            src.put("userid", p.userHash == null ? "" : p.userHash);
            src.put("name", p.name);
            src.put("title", p.title);
            src.put("content", p.content);
            src.put("img", p.img);
            src.put("ext", p.ext);
            src.put("now", formatNow(p.time));
            src.put("time", p.time);
            src.put("admin", p.admin ? 1 : 0);
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("_id", String.valueOf(p.id));
            hit.put("_source", src);
            hits.add(hit);
        }
        Map<String, Object> hm = new LinkedHashMap<>();
        hm.put("total", found.size());
        hm.put("hits", hits);
        result.put("hits", hm);
        return result;
    }

    synchronized byte[] image(String pathWithExt) {
        return images.get(pathWithExt);
    }

    // ------------------------------------------------------------------ feeds

    synchronized List<Object> feed(String uuid, int page) {
        LinkedHashMap<Long, Long> subs = feeds.get(uuid);
        List<Object> out = new ArrayList<>();
        if (subs == null) {
            return out;
        }
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(subs.entrySet());
        entries.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        int from = (Math.max(page, 1) - 1) * FEED_PER_PAGE;
        for (int i = from; i < Math.min(entries.size(), from + FEED_PER_PAGE); i++) {
            Topic t = threads.get(entries.get(i).getKey());
            if (t == null) {
                continue;
            }
            Post p = t.root;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("fid", p.fid);
            Forum f = forums.get(p.fid);
            m.put("category", f == null ? "" : f.name);
            m.put("img", p.img);
            m.put("ext", p.ext);
            m.put("now", formatNow(p.time));
            m.put("admin", p.admin ? 1 : 0);
            m.put("userid", p.userHash == null ? "" : p.userHash);
            m.put("name", p.name);
            m.put("email", p.email);
            m.put("title", p.title);
            m.put("content", p.content);
            out.add(m);
        }
        return out;
    }

    /** Text of the answer (to be written as an ASCII-escaped JSON string). */
    synchronized String addFeed(String uuid, long tid) {
        if (uuid == null || uuid.trim().isEmpty()) {
            return "订阅ID不能为空";
        }
        if (!threads.containsKey(tid)) {
            return "该串不存在";
        }
        LinkedHashMap<Long, Long> subs = feeds.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        if (subs.containsKey(tid)) {
            return "Duplicate entry '" + uuid + "-" + tid + "'";
        }
        long at = 0;
        for (long v : subs.values()) {
            at = Math.max(at, v + 1);
        }
        subs.put(tid, at);
        return "订阅大成功→_→";
    }

    synchronized String delFeed(String uuid, long tid) {
        LinkedHashMap<Long, Long> subs = feeds.get(uuid);
        if (subs == null || subs.remove(tid) == null) {
            return "没有订阅该串";
        }
        return "取消订阅成功";
    }

    // ------------------------------------------------------------------ posting

    synchronized boolean isKnownCookie(String cookie) {
        return cookie != null && !cookie.isEmpty() && cookies.contains(cookie);
    }

    synchronized void setCooldownSeconds(long seconds) {
        cooldownMillis = seconds * 1000L;
    }

    /**
     * A new thread (resto 0) or a reply (resto = a thread id). Checks, in order: the cookie, the
     * cool-down, the target, the content.
     */
    synchronized PostResult post(String cookie, long fid, long resto, Map<String, String> fields, Multipart.FilePart image) {
        if (!isKnownCookie(cookie)) {
            return new PostResult(false, "没有授权：请先领取饼干，或者饼干已失效", 0);
        }
        long now = System.currentTimeMillis();
        Long last = lastPostAt.get(cookie);
        if (last != null && cooldownMillis > 0 && now - last < cooldownMillis) {
            long wait = (cooldownMillis - (now - last) + 999) / 1000;
            return new PostResult(false, "本饼干冷却时间未到，请" + wait + "秒后再发言", 0);
        }
        Topic target = null;
        if (resto > 0) {
            target = threads.get(resto);
            if (target == null) {
                return new PostResult(false, "回复的串不存在", 0);
            }
        } else {
            Forum f = forums.get(fid);
            if (f == null || fid <= 0) {
                return new PostResult(false, "版块不存在", 0);
            }
        }
        String text = fields.getOrDefault("content", "");
        boolean hasImage = image != null && image.bytes.length > 0;
        if (text.trim().isEmpty() && !hasImage) {
            return new PostResult(false, "正文不能为空", 0);
        }

        Post p = new Post();
        p.id = nextId++;
        p.time = now;
        p.userHash = userHashOf(cookie);
        p.name = orDefault(escapeHtml(fields.getOrDefault("name", "")), NO_NAME);
        p.email = fields.getOrDefault("email", "");
        p.title = orDefault(escapeHtml(fields.getOrDefault("title", "")), NO_TITLE);
        p.sage = "sage".equalsIgnoreCase(p.email.trim());
        p.content = contentToHtml(rollDice(text));
        if (hasImage) {
            storeImage(p, image);
        }
        if (target == null) {
            p.fid = fid;
            p.threadId = p.id;
            Topic t = new Topic();
            t.root = p;
            threads.put(p.id, t);
        } else {
            p.threadId = target.root.id;
            target.replies.add(p);
        }
        posts.put(p.id, p);
        lastPostAt.put(cookie, now);
        return new PostResult(true, target == null ? "发串成功" : "回复成功", p.id);
    }

    private void storeImage(Post p, Multipart.FilePart image) {
        String ext = "";
        String fn = image.filename == null ? "" : image.filename.toLowerCase(Locale.ROOT);
        int dot = fn.lastIndexOf('.');
        if (dot >= 0) {
            ext = fn.substring(dot);
        }
        if (!ext.matches("\\.[a-z0-9]{1,5}")) {
            String ct = image.contentType == null ? "" : image.contentType.toLowerCase(Locale.ROOT);
            ext = ct.contains("png") ? ".png" : ct.contains("gif") ? ".gif" : ct.contains("webp") ? ".webp" : ".jpg";
        }
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        d.setTimeZone(GMT8);
        String name;
        try {
            byte[] h = MessageDigest.getInstance("SHA-1").digest(image.bytes);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", h[i]));
            }
            name = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        p.img = d.format(p.time) + "/" + name;
        p.ext = ext;
        images.put(p.img + p.ext, image.bytes);
    }

    // ------------------------------------------------------------------ fixed-host data

    synchronized List<Object> cdnPaths() {
        return cdnPaths;
    }

    synchronized Map<String, Object> notice(boolean test) {
        return test ? noticeTest : notice;
    }

    synchronized Map<String, Object> sponsorPage(int page) {
        int size = Math.max(1, sponsorPageSize);
        int total = Math.max(1, (sponsors.size() + size - 1) / size);
        List<Object> list = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < Math.min(sponsors.size(), from + size); i++) {
            list.add(sponsors.get(i));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalPage", total);
        m.put("updatedAt", sponsorsUpdatedAt);
        m.put("sponsors", list);
        return m;
    }

    /** Whether some sponsor's avatar URL ends with this path (so the HTTPS host serves it). */
    synchronized boolean isSponsorAvatar(String path) {
        for (Map<String, Object> s : sponsors) {
            if (s.get("avatar").toString().endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    synchronized Map<String, Object> updateInfo() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionCode", updateVersionCode);
        m.put("versionName", updateVersionName);
        m.put("downloadUrl", "https://updates.example" + updateDownloadPath);
        m.put("releaseNote", updateReleaseNote);
        return m;
    }

    synchronized void setUpdateVersionCode(long versionCode) {
        updateVersionCode = versionCode;
    }

    synchronized String updateDownloadPath() {
        return updateDownloadPath;
    }

    synchronized byte[] updateFile() {
        return updateFile;
    }
}

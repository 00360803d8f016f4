// Stand-in forum server (stubs/server): the plain-HTTP forum host (API host, server host, root host
// and image host in one; 127.0.0.1:8080). Answers from State:
//   GET  /                                         302 to {this host}/Forum (root -> server host)
//   GET  /Forum                                    a tiny HTML page
//   GET  /Api/backupUrl                            ["http://{this host}"]
//   GET  /Api/getForumList, /Api/getTimelineList
//   GET  /Api/showf/id/{fid}/page/{n}              threads of a forum, newest-bumped first, 20 a page
//   GET  /Api/timeline/id/{tid}/page/{n}           same over the timeline's forums
//   GET  /Api/thread/id/{id}/page/{n}              root post + 19 replies a page, ReplyCount, Replies
//   GET  /Api/po/id/{id}/page/{n}                  same with only the poster's replies
//   GET  /Api/search?q=&pageNo=                    {"hits":{"total","hits":[{"_id","_source"}]}} or {"hits":null,"msg"}
//   GET  /Api/feed/uuid/{uuid}/page/{n}            FeedPost array
//   GET  /Api/addFeed/uuid/{uuid}/tid/{tid}        ASCII-escaped JSON string
//   GET  /Api/delFeed/uuid/{uuid}/tid/{tid}        ASCII-escaped JSON string
//   GET  /Api/getCdnPath                           the seed's image CDN list [{"url","rate"}]
//   GET  /Home/Forum/ref?id={postId}               the quote page's HTML
//   POST /Home/Forum/doPostThread.html             multipart: fid, name, email, title, content, image
//   POST /Home/Forum/doReplyThread.html            multipart: resto, name, email, title, content, image
//   GET  /thumb/{img}{ext}, /image/{img}{ext}      bytes of stored images
// Test controls (not app endpoints):
//   GET  /__health                                 "ok"
//   GET  /__reset                                  reload the seed file, forget everything posted
//   GET  /__config?cooldown={s}&versionCode={n}    change the posting cool-down / the update's versionCode
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ApiHandler implements HttpHandler {

    private final Main main;

    ApiHandler(Main main) {
        this.main = main;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.text(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        }
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:8080" : h;
    }

    private void route(HttpExchange ex) throws IOException {
        State state = main.state();
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> q = Http.query(ex);
        String method = ex.getRequestMethod();

        if (path.startsWith("/__")) {
            admin(ex, path, q);
            return;
        }
        if (path.equals("/") || path.isEmpty()) {
            ex.getResponseHeaders().set("Location", "http://" + host(ex) + "/Forum");
            Http.send(ex, 302, null, new byte[0]);
            return;
        }
        if (path.equals("/Forum")) {
            Http.text(ex, 200, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Forum</title></head><body><p>stand-in forum</p></body></html>");
            return;
        }
        if (path.startsWith("/thumb/") || path.startsWith("/image/")) {
            String key = path.substring(7);
            byte[] bytes = state.image(key);
            if (bytes == null) {
                Http.text(ex, 404, "text/plain; charset=utf-8", "not found");
            } else {
                Http.send(ex, 200, Http.imageType(key), bytes);
            }
            return;
        }
        if (path.equals("/Home/Forum/ref")) {
            Http.text(ex, 200, "text/html; charset=utf-8", quotePage(state, Http.parseLong(q.getOrDefault("id", ""), 0), host(ex)));
            return;
        }
        if (path.equals("/Home/Forum/doPostThread.html") || path.equals("/Home/Forum/doReplyThread.html")) {
            if (!"POST".equalsIgnoreCase(method)) {
                Http.text(ex, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            doPost(ex, state, path.endsWith("doReplyThread.html"));
            return;
        }
        if (path.startsWith("/Api/")) {
            api(ex, state, path.substring(5), q);
            return;
        }
        Http.text(ex, 404, "text/plain; charset=utf-8", "not found");
    }

    private void api(HttpExchange ex, State state, String rest, Map<String, String> q) throws IOException {
        String[] seg = rest.split("/");
        String name = seg[0];
        // path pairs such as id/4/page/2 or uuid/x/tid/y; query parameters as a fallback
        Map<String, String> p = new LinkedHashMap<>(q);
        for (int i = 1; i + 1 < seg.length; i += 2) {
            p.put(seg[i], java.net.URLDecoder.decode(seg[i + 1], java.nio.charset.StandardCharsets.UTF_8));
        }
        int page = (int) Http.parseLong(p.getOrDefault("page", "1"), 1);
        switch (name) {
            case "backupUrl":
                Http.json(ex, List.of("http://" + host(ex)));
                return;
            case "getForumList":
                Http.json(ex, state.forumList());
                return;
            case "getTimelineList":
                Http.json(ex, state.timelineList());
                return;
            case "showf":
                Http.json(ex, state.showf(Http.parseLong(p.getOrDefault("id", ""), 0), page));
                return;
            case "timeline":
                Http.json(ex, state.timeline(Http.parseLong(p.getOrDefault("id", ""), 0), page));
                return;
            case "thread":
            case "po":
                Http.json(ex, state.threadPage(Http.parseLong(p.getOrDefault("id", ""), 0), page, name.equals("po")));
                return;
            case "search":
                Http.json(ex, state.search(p.get("q"), (int) Http.parseLong(p.getOrDefault("pageNo", "1"), 1)));
                return;
            case "feed":
                Http.json(ex, state.feed(p.getOrDefault("uuid", ""), page));
                return;
            case "addFeed":
                Http.text(ex, 200, "application/json; charset=utf-8",
                        Json.writeAscii(state.addFeed(p.getOrDefault("uuid", ""), Http.parseLong(p.getOrDefault("tid", ""), 0))));
                return;
            case "delFeed":
                Http.text(ex, 200, "application/json; charset=utf-8",
                        Json.writeAscii(state.delFeed(p.getOrDefault("uuid", ""), Http.parseLong(p.getOrDefault("tid", ""), 0))));
                return;
            case "getCdnPath":
                Http.json(ex, state.cdnPaths());
                return;
            default:
                Http.text(ex, 404, "application/json; charset=utf-8", Json.write("接口不存在"));
        }
    }

    private void doPost(HttpExchange ex, State state, boolean reply) throws IOException {
        Multipart form = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), Http.body(ex));
        Multipart.FilePart image = form.files.get("image");
        if (image == null && !form.files.isEmpty()) {
            image = form.files.values().iterator().next();
        }
        long resto = reply ? Http.parseLong(form.fields.getOrDefault("resto", ""), -1) : 0;
        long fid = reply ? 0 : Http.parseLong(form.fields.getOrDefault("fid", ""), 0);
        State.PostResult r = reply && resto <= 0
                ? new State.PostResult(false, "回复的串不存在", 0)
                : state.post(Http.userhash(ex), fid, resto, form.fields, image);
        String cls = r.ok ? "success" : "error";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + State.escapeHtml(r.message) + "</title></head><body>"
                + "<div class=\"" + cls + "\">" + State.escapeHtml(r.message) + "</div>"
                + (r.ok ? "<p class=\"post-id\">No." + r.postId + "</p>" : "")
                + "</body></html>";
        Http.text(ex, 200, "text/html; charset=utf-8", html);
    }

    /** The quote page: one post in the classes GetQuoteOnSubscribe reads, or a page without it. */
    private String quotePage(State state, long id, String host) {
        State.Post p = state.post(id);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>引用</title></head><body>");
        if (p == null) {
            sb.append("<div class=\"error\">串不存在</div>");
        } else {
            sb.append("<div class=\"h-threads-item\" data-threads-id=\"").append(p.id).append("\">");
            if (!p.img.isEmpty()) {
                sb.append("<a class=\"h-threads-img-a\" href=\"http://").append(host).append("/image/").append(p.img).append(p.ext)
                        .append("\"><img class=\"h-threads-img\" src=\"http://").append(host).append("/thumb/").append(p.img).append(p.ext)
                        .append("\"></a>");
            }
            sb.append("<div class=\"h-threads-info\">")
                    .append("<span class=\"h-threads-info-title\">").append(p.title).append("</span>")
                    .append("<span class=\"h-threads-info-email\">").append(p.name).append("</span>")
                    .append("<span class=\"h-threads-info-createdat\">").append(State.formatNow(p.time)).append("</span>")
                    .append("<span class=\"h-threads-info-uid\">ID:")
                    .append(p.admin ? "<font color=\"red\">" + p.userHash + "</font>" : (p.userHash == null ? "" : p.userHash))
                    .append("</span>")
                    .append("<a class=\"h-threads-info-id\" href=\"/t/").append(p.threadId)
                    .append(p.threadId == p.id ? "" : "?r=" + p.id).append("\">No.").append(p.id).append("</a>")
                    .append("</div>")
                    .append("<div class=\"h-threads-content\">").append(p.content).append("</div>")
                    .append("</div>");
        }
        return sb.append("</body></html>").toString();
    }

    private void admin(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/__health":
                Http.text(ex, 200, "text/plain; charset=utf-8", "ok");
                return;
            case "/__reset":
                main.reset();
                Http.text(ex, 200, "text/plain; charset=utf-8", "reset");
                return;
            case "/__config": {
                Map<String, Object> m = new LinkedHashMap<>();
                if (q.containsKey("cooldown")) {
                    long s = Http.parseLong(q.get("cooldown"), 0);
                    main.state().setCooldownSeconds(s);
                    m.put("cooldown", s);
                }
                if (q.containsKey("versionCode")) {
                    long v = Http.parseLong(q.get("versionCode"), 0);
                    main.state().setUpdateVersionCode(v);
                    m.put("versionCode", v);
                }
                Http.json(ex, m);
                return;
            }
            default:
                Http.text(ex, 404, "text/plain; charset=utf-8", "not found");
        }
    }
}

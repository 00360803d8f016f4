// Stand-in forum server (stubs/server): the HTTPS side (127.0.0.1:443), serving the fixed https
// hosts the code names, told apart by the Host header and the path. Answers from State:
//   landao.example   /api/notice, /api/notice_test        AppNotice JSON from the seed
//                    /api/GetSponsorList?page=             {"totalPage","updatedAt","sponsors":[...]}
//                    /avatar/...                           a PNG for each sponsor avatar the seed names
//   updates.example  /api/check_updates                    {"versionCode","versionName","downloadUrl","releaseNote"}
//                    {update.downloadPath of the seed}     the update file's bytes
//                    /permlink1, /permlink2                a small download page
//   app.example      /sponsor                              a small page
//   time hosts (taobao.com, apple.com, jd.com, baidu.com, any other name): any path answers 200;
//   every answer (404 too) carries the HTTP Date header that TimeUtils reads.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class FixedHostsHandler implements HttpHandler {

    private final Main main;

    FixedHostsHandler(Main main) {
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

    private void route(HttpExchange ex) throws IOException {
        State state = main.state();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = Http.query(ex);

        switch (host) {
            case "landao.example":
                if (path.equals("/api/notice") || path.equals("/api/notice_test")) {
                    Http.json(ex, state.notice(path.endsWith("_test")));
                } else if (path.equals("/api/GetSponsorList")) {
                    Http.json(ex, state.sponsorPage((int) Http.parseLong(q.getOrDefault("page", "1"), 1)));
                } else if (path.startsWith("/avatar/") && state.isSponsorAvatar(path)) {
                    Http.send(ex, 200, "image/png", Png.make(48, 48, colourOf(path)));
                } else {
                    notFound(ex);
                }
                return;
            case "updates.example":
                if (path.equals("/api/check_updates")) {
                    Http.json(ex, state.updateInfo());
                } else if (path.equals(state.updateDownloadPath())) {
                    Http.send(ex, 200, "application/vnd.android.package-archive", state.updateFile());
                } else if (path.equals("/permlink1") || path.equals("/permlink2")) {
                    Http.text(ex, 200, "text/html; charset=utf-8", page("下载", "<a href=\"https://updates.example"
                            + state.updateDownloadPath() + "\">" + state.updateInfo().get("versionName") + "</a>"));
                } else {
                    notFound(ex);
                }
                return;
            case "app.example":
                if (path.equals("/sponsor")) {
                    Http.text(ex, 200, "text/html; charset=utf-8", page("赞助", "<p>stand-in sponsor page</p>"));
                } else {
                    notFound(ex);
                }
                return;
            default:
                // the time hosts: only the Date header matters
                Http.text(ex, 200, "text/html; charset=utf-8", page("time", "<p>" + host + "</p>"));
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        Http.text(ex, 404, "text/plain; charset=utf-8", "not found");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String colourOf(String path) {
        return String.format("%06x", path.hashCode() & 0x7f7f7f);
    }
}

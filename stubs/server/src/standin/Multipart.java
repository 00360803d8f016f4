// Stand-in forum server (stubs/server): reads a multipart/form-data body (as OkHttp/Retrofit
// @Multipart @PartMap sends it) or an application/x-www-form-urlencoded body into named fields.
// A part with a filename is kept as a file (bytes, filename, content type).
package standin;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Multipart {

    static final class FilePart {
        final String filename;
        final String contentType;
        final byte[] bytes;

        FilePart(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    static Multipart parse(String contentType, byte[] body) {
        Multipart m = new Multipart();
        String ct = contentType == null ? "" : contentType;
        String lower = ct.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = param(ct, "boundary");
            if (boundary != null) {
                m.parseMultipart(boundary, body);
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            m.fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return m;
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Value of a header parameter such as boundary=... or name="...". */
    static String param(String header, String name) {
        // Splits on every ';', even inside a quoted value, and only strips the outer quotes
        // without undoing backslash escapes, unlike RFC 2045 quoted strings, which may hold ';'
        // and escapes; filename="a;b.png" gives "a here, opening quote kept.
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private void parseMultipart(String boundary, byte[] body) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after a delimiter ends the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipCrlf(body, start);
            // Matches "--boundary" anywhere in the bytes, not only at a line start as RFC 2046
            // requires of a delimiter, so file data holding that text ends the part there.
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the CRLF before the delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] sep = {'\r', '\n', '\r', '\n'};
        int headerEnd = indexOf(body, sep, start);
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String disposition = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String hn = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String hv = line.substring(colon + 1).trim();
            if (hn.equals("content-disposition")) {
                disposition = hv;
            } else if (hn.equals("content-type")) {
                type = hv;
            }
        }
        if (disposition == null) {
            return;
        }
        String name = param(disposition, "name");
        String filename = param(disposition, "filename");
        int dataStart = headerEnd + sep.length;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(body, dataStart, Math.max(0, end - dataStart));
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.put(name, new FilePart(filename, type, data.toByteArray()));
        } else {
            fields.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

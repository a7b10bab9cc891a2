// Stand-in for the app's own REST server, which can't be had here: request parsing.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request with its fields merged from the query string and the body, whatever the body's
 * encoding (JSON, form, multipart); file parts are kept as uploads. Field names match without
 * regard to case.
 */
final class Request {
    final String method;
    final Headers headers;
    final JsonObject fields = new JsonObject();
    final List<Upload> uploads = new ArrayList<>();

    static final class Upload {
        final String field;
        final String fileName;
        final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private Request(String method, Headers headers) {
        this.method = method;
        this.headers = headers;
    }

    static Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders());
        r.addForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(r.headers.getFirst("Content-Type")).toLowerCase();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.headers.getFirst("Content-Type")));
        if (type.startsWith("multipart/") && boundary.find()) {
            r.addMultipart(body, boundary.group(1));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    r.fields.add(e.getKey(), e.getValue());
                }
            } else if (type.contains("x-www-form-urlencoded") || text.contains("=")) {
                r.addForm(text);
            } else {
                r.fields.addProperty("body", text);
            }
        }
        return r;
    }

    private void addForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.addProperty(key, value);
        }
    }

    /** Splits a multipart body; ISO-8859-1 keeps every byte as one char, so files survive intact. */
    private void addMultipart(byte[] body, String boundary) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : raw.split(Pattern.quote("--" + boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (chunk.startsWith("--") || split < 0) {
                continue;
            }
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                uploads.add(new Upload(field, file.group(1), bytes));
            } else {
                fields.add(field, textValue(new String(bytes, StandardCharsets.UTF_8)));
            }
        }
    }

    /** A text part holding JSON (e.g. the declarations map) is kept as JSON. */
    private static JsonElement textValue(String text) {
        String t = text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return JsonParser.parseString(t);
            } catch (JsonSyntaxException ignored) {
                // not JSON after all: keep the text
            }
        }
        return new JsonPrimitive(text);
    }

    JsonElement get(String name) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The field as trimmed text; "" when absent or null. */
    String str(String name) {
        JsonElement v = get(name);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return (v.isJsonPrimitive() ? v.getAsString() : v.toString()).trim();
    }

    /** The field as a whole number, or null when absent or not a number. */
    Integer integer(String name) {
        try {
            return (int) Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v.trim();
    }
}

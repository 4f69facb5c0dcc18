// Stands in for Qiniu's upload host, which can't be had: takes the SDK's form upload under /qiniu, checks its token
// against the policy signed by SignInService.uploadTokens, keeps the file and answers the policy's returnBody.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves stored files back by key and checks form uploads before storing them in FILES. Unlike
 * Qiniu, this stub never checks the token's access key (the part before the first colon), so any
 * value passes. It returns the policy's returnBody exactly as written, without filling in magic
 * variables such as $(key). It also labels every stored file image/png, whatever type was
 * uploaded.
 */
class QiniuUpload {
    /** key -> the uploaded file */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** POST /qiniu: a form upload (token, key, file, crc32); GET /qiniu/<key>: the file. */
    static void handle(HttpExchange ex) {
        int status = 404;
        String type = "application/json; charset=utf-8";
        byte[] out = error("no such file");
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/qiniu/") && FILES.containsKey(path.substring(7))) {
                status = 200;
                type = "image/png";
                out = FILES.get(path.substring(7));
            } else if ("POST".equals(ex.getRequestMethod()) && "/qiniu".equals(path)) {
                Object[] answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), StubServer.readAll(ex.getRequestBody()));
                status = (Integer) answer[0];
                out = (byte[]) answer[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error(String.valueOf(e));
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        StubServer.send(ex, status, type, out);
    }

    /** Returns {status, body}, as Qiniu answers: the policy's returnBody, or {error}. */
    private static Object[] upload(String contentType, byte[] body) throws Exception {
        Map<String, String> form = multipart(contentType, body);
        String token = form.get("token"), key = form.get("key"), file = form.get("file");
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3) {
            return new Object[]{401, error("bad token")};
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SignInService.UPLOAD_SECRET, "HmacSHA1"));
        byte[] sign = Base64.getUrlEncoder().encode(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
        if (!MessageDigest.isEqual(sign, parts[1].getBytes(StandardCharsets.UTF_8))) {
            return new Object[]{401, error("bad token")};
        }
        JsonObject policy = StubServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return new Object[]{401, error("expired token")};
        }
        if (key == null || !policy.get("scope").getAsString().equals("tripstub:" + key)) {
            return new Object[]{403, error("key doesn't match with scope")};
        }
        if (file == null || file.isEmpty()) {
            return new Object[]{400, error("file is empty")};
        }
        byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        if (form.get("crc32") != null && Long.parseLong(form.get("crc32")) != crc.getValue()) {
            return new Object[]{406, error("crc32 not match")};
        }
        FILES.put(key, bytes);
        return new Object[]{200, policy.get("returnBody").getAsString().getBytes(StandardCharsets.UTF_8)};
    }

    /** The form's fields, each value as ISO-8859-1 text so that the file's bytes survive. */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> form = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return form;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String value = part.substring(split + 4);
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    private static byte[] error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        return e.toString().getBytes(StandardCharsets.UTF_8);
    }
}

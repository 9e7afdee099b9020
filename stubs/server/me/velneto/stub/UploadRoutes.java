// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Pictures: the upload tokens (GetQLUPToken, three URLs), the upload service that stands in for
 * Qiniu's (the Qiniu stand-in POSTs token, key and file as multipart to http://upload.qiniu.example/),
 * and the stored files, served back by key under IMAGE_BASE.
 */
public final class UploadRoutes {

    public static final String IMAGE_BASE = "http://upload.example/files";
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static final Set<String> tokens = new HashSet<String>();

    static void register() {
        BackendServer.route("/V2/IMAPI/GetTokenApi.aspx/GetQLUPToken", UploadRoutes::token);
        BackendServer.route("/V2/Baby/HealthApi.ASPX/GetQLUPToken", UploadRoutes::token);
        BackendServer.route("/", UploadRoutes::upload);
        BackendServer.routePrefix("/files/", UploadRoutes::file);
    }

    static Object token(Call call) throws Exception {
        String token = "stub:" + UUID.randomUUID();
        tokens.add(token);
        return new JSONObject().put("Result", 1).put("Code", token);
    }

    /** The Qiniu upload: multipart fields token, key and file; a token we did not give is refused. */
    static Object upload(Call call) throws Exception {
        Map<String, byte[]> parts = multipart(call);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        // This stub refuses an upload with no key, unlike Qiniu, which accepts it and names the
        // file by its hash.
        if (!tokens.contains(token) || key.isEmpty() || parts.get("file") == null) {
            call.status = 401;
            return new JSONObject().put("error", "bad token or missing file");
        }
        files.put(key, parts.get("file"));
        // The hash here is Java's array hash code in hex, not Qiniu's etag of the file content.
        return new JSONObject().put("key", key).put("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
    }

    static Object file(Call call) {
        byte[] data = files.get(call.path.substring(call.path.indexOf("/files/") + 7));
        if (data == null) {
            call.status = 404;
            return new byte[0];
        }
        call.contentType = "image/jpeg";
        return data;
    }

    /** Stores a picture and gives its URL. */
    public static String store(String key, byte[] data) {
        files.put(key, data);
        return IMAGE_BASE + "/" + key;
    }

    /** A plain one-colour picture for the seeded data; gives its URL. */
    public static String seedPicture(String key, int rgb) {
        try {
            BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 120, 90);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return store(key, out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, byte[]> multipart(Call call) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = call.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }
}

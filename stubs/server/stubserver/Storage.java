/*
 * Serves uploads and downloads for every path outside /nursery/ and keeps the files in the
 * in-memory files map, which the constructor seeds with PNGs and PDFs built from the store's
 * FileSpec list. uptoken signs a JSON policy with HMAC-SHA1 under a secret made for each server
 * instance, and policy() accepts only tokens signed that way whose deadline has not passed. Form
 * uploads parse the multipart body by hand. Chunked uploads grow Block objects whose ctx tokens
 * chain mkblk, bput and mkfile, and each ctx is removed once it is used. Both upload paths end in
 * store, which picks the key, sniffs a missing mime type and fills the policy's returnBody
 * template. handle and file lock on the server object around the shared maps.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the storage service the app uploads to through its storage SDK: upload tokens,
 * the form upload (multipart POST /), the chunked upload (mkblk / bput / mkfile), and GET /&lt;key&gt;
 * for the stored files. Also makes the sample images and PDFs named in the data file.
 */
public class Storage {

    /** A stored file. */
    public static class StoredFile {
        public final byte[] data;
        public final String type;

        StoredFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** A block of a chunked upload being filled. */
    private static class Block {
        final int size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Block(int size) {
            this.size = size;
        }
    }

    private static final String ACCESS_KEY = "nursery-ak";
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    public final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();
    private final NurseryServer server;
    private final String secretKey;

    Storage(NurseryServer server) throws IOException {
        this.server = server;
        this.secretKey = server.newToken();
        for (Store.FileSpec f : server.store().files) {
            if ("pdf".equals(f.type)) {
                files.put(f.key, new StoredFile(pdf(f.text), "application/pdf"));
            } else {
                files.put(f.key, new StoredFile(png(f.color), "image/png"));
            }
        }
    }

    /** The bytes stored under a key, or null. */
    public byte[] file(String key) {
        synchronized (server) {
            StoredFile f = files.get(key);
            return f == null ? null : f.data;
        }
    }

    /** AK:sign:policy, the policy naming the reply the app reads (key, hash, x:index). */
    String uptoken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "nursery");
        policy.addProperty("deadline", Store.now() + 3600);
        // objects named under files/: a one-segment key after "//" would not reach this server's handler
        policy.addProperty("saveKey", "files/$(etag)");
        policy.addProperty("returnBody", "{\"key\":\"$(key)\",\"hash\":\"$(etag)\",\"x:index\":\"$(x:index)\"}");
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    /** The policy of a token made here and still valid, else null. */
    private JsonObject policy(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[1].equals(b64(hmac(parts[2])))) {
            return null;
        }
        JsonObject p = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8))
                .getAsJsonObject();
        return p.get("deadline").getAsLong() < Store.now() ? null : p;
    }

    /** Everything that is not /nursery/: uploads by POST, stored files by GET. */
    void handle(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("X-Reqid", server.newToken());
        if (method.equals("GET")) {
            StoredFile f;
            synchronized (server) {
                f = files.get(path.replaceFirst("^/+", ""));
            }
            if (f == null) {
                NurseryServer.send(ex, 404, "application/json", json("error", "file not found"));
            } else {
                NurseryServer.send(ex, 200, f.type, f.data);
            }
            return;
        }
        if (!method.equals("POST")) {
            NurseryServer.send(ex, 405, "application/json", json("error", "method not allowed"));
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (server) {
            if (path.equals("/")) {
                formUpload(ex, body);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject policy = policy(auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null);
            String[] seg = path.substring(1).split("/");
            if (policy == null) {
                NurseryServer.send(ex, 401, "application/json", json("error", "bad token"));
            } else if (seg[0].equals("mkblk") && seg.length == 2) {
                Block b = new Block(Integer.parseInt(seg[1]));
                chunk(ex, b, body);
            } else if (seg[0].equals("bput") && seg.length == 3) {
                Block b = blocks.remove(seg[1]);
                if (b == null || b.data.size() != Integer.parseInt(seg[2])) {
                    NurseryServer.send(ex, 701, "application/json", json("error", "invalid ctx or offset"));
                } else {
                    chunk(ex, b, body);
                }
            } else if (seg[0].equals("mkfile") && seg.length >= 2) {
                mkfile(ex, seg, body, policy);
            } else {
                NurseryServer.send(ex, 404, "application/json", json("error", "no such upload call"));
            }
        }
    }

    /** Adds a chunk to a block; the reply's ctx names the block for the next chunk or mkfile. */
    private void chunk(HttpExchange ex, Block b, byte[] body) throws IOException {
        if (b.data.size() + body.length > b.size) {
            NurseryServer.send(ex, 400, "application/json", json("error", "chunk beyond block size"));
            return;
        }
        b.data.write(body);
        String ctx = server.newToken();
        blocks.put(ctx, b);
        CRC32 crc = new CRC32();
        crc.update(body);
        Map<String, Object> reply = NurseryServer.obj("ctx", ctx, "checksum", b64(sha1(body)), "crc32", crc.getValue(),
                "offset", b.data.size(), "host", server.baseUrl(), "expired_at", Store.now() + 86400);
        NurseryServer.send(ex, 200, "application/json", NurseryServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** /mkfile/&lt;size&gt;[/key/&lt;b64&gt;][/fname/&lt;b64&gt;][/mimeType/&lt;b64&gt;][/x:var/&lt;b64&gt;]..., body = last ctx of each block. */
    private void mkfile(HttpExchange ex, String[] seg, byte[] body, JsonObject policy) throws IOException {
        Map<String, String> vars = new HashMap<>();
        for (int i = 2; i + 1 < seg.length; i += 2) {
            vars.put(seg[i], new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : new String(body, StandardCharsets.UTF_8).trim().split(",")) {
            Block b = blocks.remove(ctx.trim());
            if (b == null || b.data.size() != b.size) {
                NurseryServer.send(ex, 701, "application/json", json("error", "invalid ctx"));
                return;
            }
            b.data.writeTo(all);
        }
        byte[] data = all.toByteArray();
        if (data.length != Long.parseLong(seg[1])) {
            NurseryServer.send(ex, 400, "application/json", json("error", "file size does not match"));
            return;
        }
        store(ex, data, vars, policy);
    }

    private void formUpload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> vars = new HashMap<>();
        byte[] data = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (m.find()) {
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), headEnd);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (name.group(1).equals("file")) {
                        data = content;
                        Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                        Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                        if (fname.find()) {
                            vars.putIfAbsent("fname", fname.group(1));
                        }
                        if (ct.find()) {
                            vars.putIfAbsent("mimeType", ct.group(1).trim());
                        }
                    } else {
                        vars.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next + 2;
            }
        }
        JsonObject policy = policy(vars.get("token"));
        if (policy == null) {
            NurseryServer.send(ex, 401, "application/json", json("error", "bad token"));
        } else if (data == null) {
            NurseryServer.send(ex, 400, "application/json", json("error", "file not specified"));
        } else {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (vars.containsKey("crc32") && !vars.get("crc32").equals(String.valueOf(crc.getValue()))) {
                NurseryServer.send(ex, 406, "application/json", json("error", "crc32 not match"));
                return;
            }
            store(ex, data, vars, policy);
        }
    }

    /** Keeps the file (key given, else the policy's saveKey, else its hash) and answers the policy's returnBody. */
    private void store(HttpExchange ex, byte[] data, Map<String, String> vars, JsonObject policy) throws IOException {
        Map<String, String> magic = new HashMap<>(vars);
        String etag = etag(data);
        String mime = vars.get("mimeType");
        if (mime == null || mime.isEmpty() || mime.equals("application/octet-stream")) {
            mime = sniff(data);
        }
        magic.put("etag", etag);
        magic.put("hash", etag);
        magic.put("fsize", String.valueOf(data.length));
        magic.put("mimeType", mime);
        magic.put("bucket", policy.get("scope").getAsString());
        String key = vars.get("key");
        if (key == null) {
            key = policy.has("saveKey") ? fill(policy.get("saveKey").getAsString(), magic, false) : etag;
        }
        magic.put("key", key);
        files.put(key, new StoredFile(data, mime));
        String reply = policy.has("returnBody") ? policy.get("returnBody").getAsString() : "{\"key\":\"$(key)\",\"hash\":\"$(etag)\"}";
        NurseryServer.send(ex, 200, "application/json", fill(reply, magic, true).getBytes(StandardCharsets.UTF_8));
    }

    /** Puts the values of $(name) in a template (JSON-escaped for a reply body); unknown names give "". */
    private static String fill(String template, Map<String, String> values, boolean json) {
        Matcher m = Pattern.compile("\\$\\(([^)]+)\\)").matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String v = values.getOrDefault(m.group(1), "");
            if (json) {
                v = NurseryServer.GSON.toJson(v);
                v = v.substring(1, v.length() - 1);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(v));
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---- helpers ----

    private static byte[] json(String k, String v) {
        return NurseryServer.GSON.toJson(NurseryServer.obj(k, v)).getBytes(StandardCharsets.UTF_8);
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

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha1(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The storage service's content hash: 0x16 + sha1 for up to 4 MB, else 0x96 + sha1 of the blocks' sha1s. */
    static String etag(byte[] data) {
        byte[] digest;
        byte prefix;
        if (data.length <= BLOCK_SIZE) {
            prefix = 0x16;
            digest = sha1(data);
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += BLOCK_SIZE) {
                all.writeBytes(sha1(java.util.Arrays.copyOfRange(data, i, Math.min(data.length, i + BLOCK_SIZE))));
            }
            prefix = (byte) 0x96;
            digest = sha1(all.toByteArray());
        }
        byte[] out = new byte[21];
        out[0] = prefix;
        System.arraycopy(digest, 0, out, 1, 20);
        return b64(out);
    }

    private static String sniff(byte[] d) {
        String head = new String(d, 0, Math.min(12, d.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG")) {
            return "image/png";
        } else if (head.startsWith("\u00ff\u00d8")) {
            return "image/jpeg";
        } else if (head.startsWith("GIF8")) {
            return "image/gif";
        } else if (head.startsWith("%PDF")) {
            return "application/pdf";
        } else if (head.length() >= 8 && head.substring(4, 8).equals("ftyp")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** A 96×96 PNG of one colour with a white disc, written with the JDK's zlib only. */
    static byte[] png(String color) throws IOException {
        int size = 96;
        int rgb = Integer.decode(color == null ? "#cccccc" : color);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean disc = (x - 48) * (x - 48) + (y - 48) * (y - 48) < 400;
                int c = disc ? 0xffffff : rgb;
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the given lines (ASCII) in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 60 770 Td 22 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

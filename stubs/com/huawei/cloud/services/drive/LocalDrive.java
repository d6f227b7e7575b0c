/*
 * Keeps drive items as JSON metadata files beside content files in one folder. create runs under
 * one lock shared by every instance: it checks the parents and the free space, copies the content
 * through the uploader into a .part file, renames that file, and then writes the metadata. list
 * filters every metadata file with the parsed query, then sorts the matches and cuts out one page.
 * download looks up the metadata and streams the stored content's range through the downloader.
 */
package com.huawei.cloud.services.drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.media.MediaHttpUploader;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Part of the local HUAWEI Drive stand-in: the drive is a folder on this machine. Each file or
 * folder is <id>.json (its metadata) and, for a file, <id> (its content). The drive's capacity is
 * the system property huawei.drive.capacity (bytes, default 5 GB); its used space is the sum of
 * the files' sizes.
 */
final class LocalDrive {
    static final String FOLDER = "application/vnd.huawei-apps.folder";
    private static final Object LOCK = new Object();
    private final java.io.File dir;
    private final Gson gson = new Gson();

    LocalDrive(java.io.File dir) {
        this.dir = dir;
    }

    static long capacity() {
        return Long.getLong("huawei.drive.capacity", 5L * 1024 * 1024 * 1024);
    }

    private List<JsonObject> all() throws IOException {
        List<JsonObject> items = new ArrayList<>();
        java.io.File[] metas = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (metas != null) {
            for (java.io.File m : metas) {
                items.add(JsonParser.parseString(new String(Files.readAllBytes(m.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        return items;
    }

    private JsonObject find(String id) throws IOException {
        java.io.File meta = new java.io.File(dir, id + ".json");
        if (id.contains("/") || !meta.isFile()) {
            throw new IOException("404 file not found: " + id);
        }
        return JsonParser.parseString(new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    long usedSpace() throws IOException {
        long used = 0;
        for (JsonObject o : all()) {
            used += o.has("size") ? o.get("size").getAsLong() : 0;
        }
        return used;
    }

    File create(File metadata, FileContent content, MediaHttpUploader uploader) throws IOException {
        synchronized (LOCK) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make the drive folder " + dir);
            }
            JsonObject o = gson.toJsonTree(metadata).getAsJsonObject();
            if (!o.has("fileName") || !o.has("mimeType")) {
                throw new IOException("400 fileName and mimeType are required");
            }
            if (!o.has("parentFolder") || o.getAsJsonArray("parentFolder").size() == 0) {
                JsonArray root = new JsonArray();
                root.add("root");
                o.add("parentFolder", root);
            }
            for (JsonElement parent : o.getAsJsonArray("parentFolder")) {
                if (!parent.getAsString().equals("root") && !FOLDER.equals(string(find(parent.getAsString()), "mimeType"))) {
                    throw new IOException("400 parent is no folder: " + parent.getAsString());
                }
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            long created = System.currentTimeMillis();
            for (JsonObject other : all()) {
                created = Math.max(created, other.get("createdTime").getAsLong() + 1);
            }
            o.addProperty("id", id);
            o.addProperty("createdTime", created);
            o.addProperty("recycled", false);
            if (content != null) {
                long length = content.getFile().length();
                if (usedSpace() + length > capacity()) {
                    throw new IOException("403 not enough space on the drive");
                }
                java.io.File part = new java.io.File(dir, id + ".part");
                try (InputStream in = new FileInputStream(content.getFile());
                     OutputStream out = new FileOutputStream(part)) {
                    uploader.upload(in, out, length);
                } catch (IOException e) {
                    part.delete();
                    throw e;
                }
                if (!part.renameTo(new java.io.File(dir, id))) {
                    throw new IOException("cannot store " + id);
                }
                o.addProperty("size", length);
            }
            Files.write(new java.io.File(dir, id + ".json").toPath(), o.toString().getBytes(StandardCharsets.UTF_8));
            return gson.fromJson(o, File.class);
        }
    }

    /** One page of the files that match the query, ordered by orderBy ("field" or "field desc"). */
    FileList list(String query, String orderBy, Integer pageSize, String cursor) throws IOException {
        List<String[]> conditions = parse(query == null ? "" : query);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all()) {
            if (matches(o, conditions)) {
                found.add(o);
            }
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            String[] order = orderBy.trim().split("\\s+");
            // Only fileName and createdTime sort here, each on its own, so any other key, or a
            // comma list of keys, gives 400.
            if (!order[0].equals("fileName") && !order[0].equals("createdTime")) {
                throw new IOException("400 cannot order by " + orderBy);
            }
            Comparator<JsonObject> by = order[0].equals("fileName")
                    ? Comparator.comparing(o -> string(o, "fileName"))
                    : Comparator.comparingLong(o -> o.get("createdTime").getAsLong());
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? by.reversed() : by);
        }
        int from;
        try {
            from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            throw new IOException("400 bad cursor " + cursor);
        }
        int size = pageSize == null || pageSize <= 0 ? 100 : pageSize;
        int to = Math.min(found.size(), from + size);
        List<File> page = new ArrayList<>();
        for (int i = from; i < to; i++) {
            page.add(gson.fromJson(found.get(i), File.class));
        }
        return new FileList(page, to < found.size() ? String.valueOf(to) : null);
    }

    void download(String id, MediaHttpDownloader downloader, OutputStream out) throws IOException {
        JsonObject o = find(id);
        if (!o.has("size")) {
            throw new IOException("400 a folder has no content: " + id);
        }
        try (InputStream in = new FileInputStream(new java.io.File(dir, id))) {
            downloader.download(in, o.get("size").getAsLong(), out);
        }
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    /**
     * Parses a query such as "'id' in parentFolder and mimeType != 'x' and recycled=false" into
     * conditions {field, operator, value}. Quoted values end at the closing quote, so "'a'and" is
     * the value a and the word and.
     */
    static List<String[]> parse(String query) throws IOException {
        List<String> tokens = new ArrayList<>();
        List<Boolean> quoted = new ArrayList<>();
        int i = 0;
        while (i < query.length()) {
            char c = query.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                int end = query.indexOf('\'', i + 1);
                if (end < 0) {
                    throw new IOException("400 unclosed quote in query: " + query);
                }
                tokens.add(query.substring(i + 1, end));
                quoted.add(true);
                i = end + 1;
            } else if (c == '=' || (c == '!' && i + 1 < query.length() && query.charAt(i + 1) == '=')) {
                tokens.add(c == '=' ? "=" : "!=");
                quoted.add(false);
                i += c == '=' ? 1 : 2;
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                int end = i;
                while (end < query.length() && (Character.isLetterOrDigit(query.charAt(end)) || query.charAt(end) == '_')) {
                    end++;
                }
                tokens.add(query.substring(i, end));
                quoted.add(false);
                i = end;
            } else {
                throw new IOException("400 bad character '" + c + "' in query: " + query);
            }
        }
        List<String[]> conditions = new ArrayList<>();
        int t = 0;
        while (t < tokens.size()) {
            if (t + 2 >= tokens.size()) {
                throw new IOException("400 incomplete query: " + query);
            }
            String a = tokens.get(t), op = tokens.get(t + 1), b = tokens.get(t + 2);
            if (quoted.get(t) && op.equals("in") && b.equals("parentFolder")) {
                conditions.add(new String[]{"parentFolder", "in", a});
            } else if (!quoted.get(t) && (op.equals("=") || op.equals("!=")) && !quoted.get(t + 1)) {
                // The query language here is only conditions joined by and: a quoted id with "in
                // parentFolder", or one of these five fields with = or !=. The Drive service's
                // queries also allow or, not and contains, which fail here with 400.
                if (!a.matches("mimeType|fileName|fileSuffix|recycled|parentFolder")) {
                    throw new IOException("400 unknown field " + a + " in query: " + query);
                }
                conditions.add(new String[]{a, op, b});
            } else {
                throw new IOException("400 bad condition at '" + a + " " + op + " " + b + "' in query: " + query);
            }
            t += 3;
            if (t < tokens.size()) {
                if (quoted.get(t) || !tokens.get(t).equalsIgnoreCase("and")) {
                    throw new IOException("400 expected and at '" + tokens.get(t) + "' in query: " + query);
                }
                t++;
                if (t == tokens.size()) {
                    throw new IOException("400 query ends with and: " + query);
                }
            }
        }
        return conditions;
    }

    private static boolean matches(JsonObject o, List<String[]> conditions) {
        for (String[] c : conditions) {
            String field = c[0], op = c[1], value = c[2];
            boolean hit;
            if (field.equals("parentFolder")) {
                hit = false;
                for (JsonElement p : o.getAsJsonArray("parentFolder")) {
                    hit |= p.getAsString().equals(value);
                }
                hit = op.equals("!=") != hit;
            } else {
                String actual;
                if (field.equals("fileSuffix")) {
                    String name = string(o, "fileName");
                    actual = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                } else {
                    actual = string(o, field);
                }
                hit = op.equals("=") == actual.equals(value);
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }
}

package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.Request;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The book 笑傲股市: its chapters, per-user read flags, and its comments with likes (data/books.json). */
final class BookRoutes {
    private BookRoutes() {}

    /** A comment; likes are the ids of the users who like it, over the seeded count. */
    static final class Comment {
        final String id = UUID.randomUUID().toString();
        String name, content, headImg, time;
        int seededLikes;
        final Set<String> likes = ConcurrentHashMap.newKeySet();

        Map<String, Object> toJson(String userId) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("Id", id);
            json.put("Name", name);
            json.put("BookContent", content);
            json.put("HeadImg", headImg);
            json.put("CreateTimeStr1", time);
            json.put("IsLive", likes.contains(userId));
            json.put("ClickNum", seededLikes + likes.size());
            return json;
        }
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("books");
        JsonObject msg = data.getAsJsonObject("messages");
        Map<String, JsonObject> chapters = new LinkedHashMap<>();
        for (JsonElement chapter : data.getAsJsonArray("chapters")) {
            chapters.put(chapter.getAsJsonObject().get("Id").getAsString(), chapter.getAsJsonObject());
        }
        Set<String> reads = ConcurrentHashMap.newKeySet();   // userId + "/" + chapter id
        List<Comment> comments = new CopyOnWriteArrayList<>();   // newest first
        for (JsonElement seed : data.getAsJsonArray("comments")) {
            JsonObject s = seed.getAsJsonObject();
            Comment c = new Comment();
            c.name = s.get("Name").getAsString();
            c.content = s.get("BookContent").getAsString();
            c.headImg = s.get("HeadImg").getAsString();
            c.time = s.get("CreateTimeStr1").getAsString();
            c.seededLikes = s.get("ClickNum").getAsInt();
            comments.add(c);
        }

        server.route("GetBookList", r -> {
            String userId = r.param("UserID");
            List<Map<String, Object>> value = new ArrayList<>();
            for (JsonObject chapter : page(new ArrayList<>(chapters.values()), r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Id", chapter.get("Id").getAsString());
                row.put("Title", chapter.get("Title").getAsString());
                row.put("IsRead", reads.contains(userId + "/" + chapter.get("Id").getAsString()));
                value.add(row);
            }
            return Reply.ok(list(r, chapters.size(), value));
        });
        server.route("GetBookContent", r -> {
            JsonObject chapter = chapters.get(r.param("Bookid"));
            if (chapter == null) {
                return Reply.fail(msg.get("noChapter").getAsString());
            }
            if (server.users.containsKey(r.param("UserID"))) {
                reads.add(r.param("UserID") + "/" + r.param("Bookid"));
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("Id", chapter.get("Id").getAsString());
            content.put("Title", chapter.get("Title").getAsString());
            content.put("ContentText", chapter.get("ContentText").getAsString());
            return Reply.ok(content);
        });
        server.route("GetBookAskList", r -> {
            List<Map<String, Object>> value = new ArrayList<>();
            for (Comment c : page(comments, r)) {
                value.add(c.toJson(r.param("UserID")));
            }
            return Reply.ok(list(r, comments.size(), value));
        });
        server.route("GetAddBookAsk", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("notLoggedIn").getAsString());
            }
            if (r.param("BookContent").trim().isEmpty()) {
                return Reply.fail(msg.get("emptyComment").getAsString());
            }
            Comment c = new Comment();
            c.name = user.userName;
            c.content = r.param("BookContent").trim();
            c.headImg = user.headImg;
            c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            comments.add(0, c);
            return Reply.ok("");
        });
        server.route("GetAddBookAskClickLive", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("notLoggedIn").getAsString());
            }
            for (Comment c : comments) {
                if (c.id.equals(r.param("BookAskID"))) {
                    if (!c.likes.remove(user.id)) {
                        c.likes.add(user.id);
                    }
                    return Reply.ok(c.toJson(user.id));
                }
            }
            return Reply.fail(msg.get("noComment").getAsString());
        });
    }

    /** The request's page (CurrentPageIndex from 1, PageSize) of items. */
    private static <T> List<T> page(List<T> items, Request r) {
        int size = Integer.parseInt(r.param("PageSize"));
        int from = Math.max(0, (Integer.parseInt(r.param("CurrentPageIndex")) - 1) * size);
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    /** {key: paging, value: rows}. */
    private static Map<String, Object> list(Request r, int total, List<Map<String, Object>> value) {
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("PageSize", Integer.parseInt(r.param("PageSize")));
        key.put("CurrentPageIndex", Integer.parseInt(r.param("CurrentPageIndex")));
        key.put("TotalItemCount", total);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("key", key);
        content.put("value", value);
        return content;
    }
}

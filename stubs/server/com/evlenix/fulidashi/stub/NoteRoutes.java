package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.Request;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notes (笔记): the note lists, a note's content with the user's like/pay/reward state, paying and rewarding with coins,
 * likes, and comments with their likes (data/notes.json).
 */
final class NoteRoutes {
    private NoteRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("notes");
        JsonObject msg = data.getAsJsonObject("messages");
        int commentCoins = data.get("commentCoins").getAsInt();
        Map<String, JsonObject> notes = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("notes")) {
            notes.put(e.getAsJsonObject().get("Id").getAsString(), e.getAsJsonObject());
        }
        List<JsonObject> comments = new ArrayList<>();   // newest first
        for (JsonElement e : data.getAsJsonArray("comments")) {
            comments.add(0, e.getAsJsonObject());
        }
        Map<String, Set<String>> likes = new ConcurrentHashMap<>();     // note or comment id -> user ids
        Map<String, Set<String>> paid = new ConcurrentHashMap<>();      // note id -> user ids
        Map<String, Set<String>> rewarded = new ConcurrentHashMap<>();  // note id -> user ids

        server.route("GetNoteTopList", r -> {
            List<JsonObject> rows = listed(notes.values(), null, likes);
            for (JsonObject row : rows) {
                row.addProperty("IsPay", !"N".equals(row.get("IsPay").getAsString()));   // a bool in this list
            }
            return Reply.ok(page(r, rows));
        });
        server.route("GetNoteList", r -> Reply.ok(page(r, listed(notes.values(), r.param("noteID"), likes))));
        server.route("GetNoteContent", r -> {
            JsonObject note = notes.get(r.param("NoteNewsID"));
            if (note == null) {
                return Reply.fail(msg.get("noNote").getAsString());
            }
            synchronized (note) {
                note.addProperty("ReadNum", note.get("ReadNum").getAsInt() + 1);
            }
            String user = r.param("UserID");
            JsonObject content = note.deepCopy();
            content.addProperty("ClickNum", count(note, likes));
            content.addProperty("Paystatus", of(paid, note).contains(user));
            content.addProperty("IsLive", of(likes, note).contains(user));
            content.addProperty("IsReward", of(rewarded, note).contains(user));
            return Reply.ok(content);
        });
        server.route("GetPayNoteContent", r -> {
            User user = server.users.get(r.param("UserID"));
            JsonObject note = notes.get(r.param("NoteNewsID"));
            if (user == null || note == null) {
                return Reply.fail(msg.get(user == null ? "noUser" : "noNote").getAsString());
            }
            synchronized (user) {
                int price = note.get("QfMoney").getAsInt();
                if (!"N".equals(note.get("IsPay").getAsString()) && of(paid, note).add(user.id)) {
                    if (user.money < price) {
                        of(paid, note).remove(user.id);
                        return Reply.fail(msg.get("noMoney").getAsString());
                    }
                    user.money -= price;
                }
                return Reply.ok(String.valueOf(user.money));
            }
        });
        server.route("GetReward", r -> {
            User user = server.users.get(r.param("UserID"));
            JsonObject note = notes.get(r.param("NoteNewsID"));
            if (user == null || note == null) {
                return Reply.fail(msg.get(user == null ? "noUser" : "noNote").getAsString());
            }
            int amount = r.param("QfMoney").matches("\\d{1,6}") ? Integer.parseInt(r.param("QfMoney")) : 0;
            synchronized (user) {
                if (amount <= 0) {
                    return Reply.fail(msg.get("badAmount").getAsString());
                }
                if (user.money < amount) {
                    return Reply.fail(msg.get("noMoney").getAsString());
                }
                user.money -= amount;
                of(rewarded, note).add(user.id);
                return Reply.ok(String.valueOf(user.money));
            }
        });
        server.route("GetAddClickLive", r -> {
            User user = server.users.get(r.param("UserID"));
            JsonObject note = notes.get(r.param("NoteNewsID"));
            if (user == null || note == null) {
                return Reply.fail(msg.get(user == null ? "noUser" : "noNote").getAsString());
            }
            return Reply.ok(toggle(note, likes, user));
        });
        server.route("GetAskList", r -> {
            String noteId = r.param("NoteNewsID");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (comments) {
                for (JsonObject c : comments) {
                    if (c.get("NoteNewsID").getAsString().equals(noteId)) {
                        JsonObject row = c.deepCopy();
                        row.addProperty("ClickNum", count(c, likes));
                        rows.add(row);
                    }
                }
            }
            return Reply.ok(page(r, rows));
        });
        server.route("GetAddAsk", r -> {
            User user = server.users.get(r.param("UserID"));
            String noteId = r.param("NoteNewsID");
            String text = r.param("AskContent").trim();
            if (user == null || !notes.containsKey(noteId)) {
                return Reply.fail(msg.get(user == null ? "noUser" : "noNote").getAsString());
            }
            if (text.isEmpty()) {
                return Reply.fail(msg.get("emptyComment").getAsString());
            }
            JsonObject comment = new JsonObject();
            synchronized (comments) {
                comment.addProperty("Id", "ask-" + (comments.size() + 1) + "-" + user.id.substring(0, 8));
                comment.addProperty("NoteNewsID", noteId);
                comment.addProperty("Name", user.userName);
                comment.addProperty("HeadImg", user.headImg);
                comment.addProperty("AskContent", text);
                comment.addProperty("CreateTimeStr1", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                comment.addProperty("ClickNum", 0);
                comments.add(0, comment);
            }
            JsonObject row = comment.deepCopy();
            synchronized (user) {
                user.money += commentCoins;
                row.addProperty("Money", user.money);
            }
            JsonArray value = new JsonArray();
            value.add(row);
            JsonObject content = new JsonObject();
            content.add("value", value);
            return Reply.ok(content);
        });
        server.route("GetAddAskClickLive", r -> {
            User user = server.users.get(r.param("UserID"));
            JsonObject comment = null;
            synchronized (comments) {
                for (JsonObject c : comments) {
                    if (c.get("Id").getAsString().equals(r.param("AskID"))) {
                        comment = c;
                    }
                }
            }
            if (user == null || comment == null) {
                return Reply.fail(msg.get(user == null ? "noUser" : "noComment").getAsString());
            }
            return Reply.ok(toggle(comment, likes, user));
        });
    }

    /** The notes as list rows (by author when {@code author} is set): with a plain-text body and the likes counted. */
    private static List<JsonObject> listed(Iterable<JsonObject> notes, String author, Map<String, Set<String>> likes) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject note : notes) {
            if (author == null || note.get("Author").getAsString().equals(author)) {
                JsonObject row = note.deepCopy();
                row.addProperty("ContentText", note.get("ContentText").getAsString().replaceAll("<[^>]*>", ""));
                row.addProperty("ClickNum", count(note, likes));
                rows.add(row);
            }
        }
        return rows;
    }

    /** {key:{CurrentPageIndex, PageSize, TotalItemCount}, value:[the page]} from CurrentPageIndex (1..) and PageSize. */
    private static JsonObject page(Request r, List<JsonObject> rows) {
        int index = Math.max(1, Integer.parseInt(r.param("CurrentPageIndex")));
        int size = Math.max(1, Integer.parseInt(r.param("PageSize")));
        JsonArray value = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            value.add(rows.get(i));
        }
        JsonObject key = new JsonObject();
        key.addProperty("CurrentPageIndex", index);
        key.addProperty("PageSize", size);
        key.addProperty("TotalItemCount", rows.size());
        JsonObject content = new JsonObject();
        content.add("key", key);
        content.add("value", value);
        return content;
    }

    private static Set<String> of(Map<String, Set<String>> sets, JsonObject item) {
        return sets.computeIfAbsent(item.get("Id").getAsString(), k -> ConcurrentHashMap.newKeySet());
    }

    /** The item's seeded count plus the users' likes. */
    private static int count(JsonObject item, Map<String, Set<String>> likes) {
        return item.get("ClickNum").getAsInt() + of(likes, item).size();
    }

    /** Likes or unlikes; {Id, IsLive, ClickNum} after it. */
    private static JsonObject toggle(JsonObject item, Map<String, Set<String>> likes, User user) {
        Set<String> set = of(likes, item);
        synchronized (set) {
            boolean live = set.add(user.id) || !set.remove(user.id);
            JsonObject content = new JsonObject();
            content.addProperty("Id", item.get("Id").getAsString());
            content.addProperty("IsLive", live);
            content.addProperty("ClickNum", count(item, likes));
            return content;
        }
    }
}

package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.Request;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Articles, notices, live prompts, push records and bought messages (data/articles.json): paged lists, bodies by
 * id, read marks per user, views counted, paid bodies only for a user with a role (or a free article).
 */
final class ArticleRoutes {
    private ArticleRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("articles");
        JsonObject msg = data.getAsJsonObject("messages");
        Set<String> read = ConcurrentHashMap.newKeySet();   // "userId/articleId" a user has opened
        // the learner section's articles and research (data/learner.json) open here too
        JsonObject learner = StubServer.data("learner");
        data.getAsJsonArray("articles").addAll(learner.getAsJsonArray("articles"));
        data.getAsJsonArray("articles").addAll(learner.getAsJsonArray("research"));

        // 启富观点: list, body (each read counts a view)
        server.route("GetFldsPaperList", r -> Reply.ok(page(data.getAsJsonArray("opinions"), r, null, read,
                "Id", "Title", "AuthorName", "PaperMainImg", "CreateTimeStr1", "ClickNum")));
        server.route("GetFldsPaperContent", r -> {
            JsonObject paper = find(data, "opinions", r.param("paperid"));
            if (paper == null) {
                return Reply.fail(msg.get("noArticle").getAsString());
            }
            synchronized (paper) {
                paper.addProperty("ClickNum", paper.get("ClickNum").getAsInt() + 1);
            }
            return Reply.ok(pick(paper, "ContentText"));
        });
        // 7*24 快讯
        server.route("GetFldsArticleInfoContent", r -> {
            JsonObject info = find(data, "articleInfos", r.param("FldsArticleInfoid"));
            return info == null ? Reply.fail(msg.get("noArticle").getAsString())
                    : Reply.ok(pick(info, "Title", "CreateTimeStr1", "ContentText"));
        });
        // 文章 / 最新发布: the body only with authority (a role, or a free article)
        StubServer.Route article = r -> {
            JsonObject item = find(data, "articles", r.param("ArticleID"));
            if (item == null) {
                return Reply.fail(msg.get("noArticle").getAsString());
            }
            User user = server.users.get(r.param("UserID"));
            if (!item.get("Free").getAsBoolean() && (user == null || user.role.isEmpty())) {
                return Reply.ok("").power(false);
            }
            read.add(r.param("UserID") + "/" + item.get("Id").getAsString());
            return Reply.ok(pick(item, "Id", "Title", "CreateTimeStr1", "BannerId", "BannerName", "ContentText")).power(true);
        };
        server.route("GetArticleContent", article);
        server.route("GetNewestContent", article);
        // 公告, 直播提示
        server.route("GetNotice", r -> Reply.ok(page(data.getAsJsonArray("notices"), r, null, read, "Id", "Title", "CreateTimeStr1")));
        server.route("GetNoticeContent", r -> body(data, "notices", r.param("ArticleID"), msg));
        server.route("GetPrompt", r -> Reply.ok(page(data.getAsJsonArray("prompts"), r, null, read, "Id", "Title", "CreateTimeStr1")));
        server.route("GetPromptContent", r -> body(data, "prompts", r.param("ArticleID"), msg));
        // 我的消息 (push records of the user: id "<push>~<UserID>", so the body call, which sends no user, marks the user's copy)
        server.route("GetMessagelogging", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("pushes")) {
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.addProperty("Id", copy.get("Id").getAsString() + "~" + r.param("UserID"));
                mine.add(copy);
            }
            return Reply.ok(page(mine, r, "", read, "Id", "Title", "CreateTimeStr1"));
        });
        server.route("GetMessageloggingContent", r -> {
            String id = r.param("MessageloggingID");
            JsonObject push = find(data, "pushes", id.contains("~") ? id.substring(0, id.indexOf('~')) : id);
            if (push == null) {
                return Reply.fail(msg.get("noArticle").getAsString());
            }
            read.add("/" + id);
            return Reply.ok(pick(push, "Title", "CreateTimeStr1", "BannerId", "IsVoice", "Voice", "ContentText"));
        });
        // 消息推送 (bought pushes): the body needs a role; a user without one gets IsSuccess with an Exception
        server.route("GetMynews", r -> Reply.ok(page(data.getAsJsonArray("mynews"), r, r.param("UserID"), read,
                "Id", "Title", "CreateTimeStr1", "BannerId", "BannerName")));
        server.route("GetMynewsContent", r -> {
            JsonObject item = find(data, "mynews", r.param("ArticleID"));
            if (item == null) {
                return Reply.fail(msg.get("noArticle").getAsString());
            }
            User user = server.users.get(r.param("UserID"));
            if (user == null || user.role.isEmpty()) {
                Reply reply = Reply.ok("");
                reply.exception = msg.get("noPower").getAsString();
                return reply;
            }
            read.add(user.id + "/" + item.get("Id").getAsString());
            return Reply.ok(pick(item, "Title", "CreateTimeStr1", "BannerId", "BannerName", "ContentText"));
        });
    }

    private static Reply body(JsonObject data, String list, String id, JsonObject msg) {
        JsonObject item = find(data, list, id);
        return item == null ? Reply.fail(msg.get("noArticle").getAsString()) : Reply.ok(pick(item, "Title", "CreateTimeStr1", "ContentText"));
    }

    static JsonObject find(JsonObject data, String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject item, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.add(f, item.get(f));
        }
        return out;
    }

    /**
     * One page (CurrentPageIndex from 1, PageSize; PageSize alone gives the first page) as {key, value}; with a
     * reader, each row carries IsRead for "reader/Id".
     */
    static Map<String, Object> page(JsonArray all, Request r, String reader, Set<String> read, String... fields) {
        int size = Integer.parseInt(r.param("PageSize").isEmpty() ? "20" : r.param("PageSize"));
        int index = r.param("CurrentPageIndex").isEmpty() ? 1 : Integer.parseInt(r.param("CurrentPageIndex"));
        JsonArray value = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            JsonObject row = pick(all.get(i).getAsJsonObject(), fields);
            if (reader != null) {
                row.addProperty("IsRead", read.contains(reader + "/" + row.get("Id").getAsString()));
            }
            value.add(row);
        }
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("CurrentPageIndex", index);
        key.put("PageSize", size);
        key.put("TotalItemCount", all.size());
        key.put("OrderBy", null);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("key", key);
        content.put("value", value);
        return content;
    }
}

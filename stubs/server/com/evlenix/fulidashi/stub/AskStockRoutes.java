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
import java.util.function.Predicate;

/**
 * Advisors (GetBigshot), their notes (GetNoteList) and stock questions: ask (38 coins), the public and own lists,
 * paying 3 coins to read an answer, likes (data/askstock.json).
 */
final class AskStockRoutes {
    private AskStockRoutes() {}

    /** A question; the asker (UserId) is empty for the seeded ones. */
    static final class Question {
        String id, advisor, userId = "", ask, answer = "", time;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        final Set<String> paid = ConcurrentHashMap.newKeySet();
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("askstock");
        JsonObject msg = data.getAsJsonObject("messages");
        int askPrice = data.getAsJsonObject("price").get("ask").getAsInt();
        int answerPrice = data.getAsJsonObject("price").get("answer").getAsInt();
        Map<String, JsonObject> advisors = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("advisors")) {
            advisors.put(e.getAsJsonObject().get("Id").getAsString(), e.getAsJsonObject());
        }
        List<Question> questions = new CopyOnWriteArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject o = e.getAsJsonObject();
            Question q = new Question();
            q.id = o.get("Id").getAsString();
            q.advisor = o.get("Advisor").getAsString();
            q.ask = o.get("AskContent").getAsString();
            q.answer = o.get("AnswerContent").getAsString();
            q.time = o.get("CreateTimeStr1").getAsString();
            questions.add(q);
        }

        server.route("GetBigshot", r -> Reply.ok(page(r, new ArrayList<Object>(advisors.values()))));
        server.route("GetAiskingStockList", r -> {
            String advisor = r.param("noteID");
            return Reply.ok(page(r, rows(questions, advisors, r.param("UserID"),
                    q -> !q.answer.isEmpty() && (advisor.isEmpty() || q.advisor.equals(advisor)))));
        });
        server.route("GetMyAiskingStockList", r -> Reply.ok(page(r, rows(questions, advisors, r.param("UserID"),
                q -> !q.userId.isEmpty() && q.userId.equals(r.param("UserID"))))));
        server.route("GetAddAskingStock", r -> {
            User user = server.users.get(r.param("UserID"));
            JsonObject advisor = advisors.get(r.param("AskUserId"));
            if (user == null) {
                return Reply.fail(msg.get("noUser").getAsString());
            }
            if (r.param("AskContent").trim().isEmpty()) {
                return Reply.fail(msg.get("empty").getAsString());
            }
            if (advisor == null || !advisor.get("IsAskingstock").getAsBoolean()) {
                return Reply.fail(msg.get("noAdvisor").getAsString());
            }
            synchronized (user) {
                if (user.money < askPrice) {
                    return Reply.fail(msg.get("noMoney").getAsString());
                }
                user.money -= askPrice;
            }
            Question q = new Question();
            q.id = UUID.randomUUID().toString();
            q.advisor = advisor.get("Id").getAsString();
            q.userId = user.id;
            q.ask = r.param("AskContent").trim();
            q.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            questions.add(0, q);
            return Reply.ok("");
        });
        server.route("GetPayAiskingStockContent", r -> {
            Question q = find(questions, r.param("AskingStockID"));
            if (q == null || !readable(q, r.param("UserID"))) {
                return Reply.fail(msg.get(q == null ? "noQuestion" : "unpaid").getAsString());
            }
            return Reply.ok(row(q, advisors, r.param("UserID")));
        });
        server.route("GetPayAskingstock", r -> {
            User user = server.users.get(r.param("UserID"));
            Question q = find(questions, r.param("AskingStockID"));
            if (user == null || q == null) {
                return Reply.fail(msg.get(user == null ? "noUser" : "noQuestion").getAsString());
            }
            synchronized (user) {
                if (!readable(q, user.id)) {
                    if (user.money < answerPrice) {
                        return Reply.fail(msg.get("noMoney").getAsString());
                    }
                    user.money -= answerPrice;
                    q.paid.add(user.id);
                }
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("QfMoney", user.money);
            return Reply.ok(content);
        });
        server.route("GetAddAiskingStock", r -> {
            Question q = find(questions, r.param("AskingStockID"));
            String userId = r.param("UserID");
            if (server.users.get(userId) == null || q == null || !readable(q, userId)) {
                return Reply.fail(msg.get(q == null ? "noQuestion" : server.users.get(userId) == null ? "noUser" : "unpaid").getAsString());
            }
            if (!q.likes.remove(userId)) {
                q.likes.add(userId);
            }
            return Reply.ok(row(q, advisors, userId));
        });
    }

    private static boolean readable(Question q, String userId) {
        return !userId.isEmpty() && (userId.equals(q.userId) || q.paid.contains(userId));
    }

    private static Question find(List<Question> questions, String id) {
        for (Question q : questions) {
            if (q.id.equals(id)) {
                return q;
            }
        }
        return null;
    }

    private static List<Object> rows(List<Question> questions, Map<String, JsonObject> advisors, String userId,
                                     Predicate<Question> filter) {
        List<Object> rows = new ArrayList<>();
        for (Question q : questions) {
            if (filter.test(q)) {
                rows.add(row(q, advisors, userId));
            }
        }
        return rows;
    }

    /** A question as the lists and the detail read it; IsPay is "Y" when this user may read the answer. */
    private static Map<String, Object> row(Question q, Map<String, JsonObject> advisors, String userId) {
        JsonObject advisor = advisors.get(q.advisor);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", q.id);
        row.put("AskContent", q.ask);
        row.put("AnswerContent", q.answer);
        row.put("IsVoice", "N");
        row.put("Voice", "");
        row.put("IsPay", readable(q, userId) ? "Y" : "N");
        row.put("CreateTimeStr1", q.time);
        row.put("HeadImg", advisor.get("HeadImg").getAsString());
        row.put("Name", advisor.get("Name").getAsString());
        row.put("TeacherName", advisor.get("Name").getAsString());
        row.put("Position", advisor.get("Resume").getAsString());
        row.put("AskUserId", q.advisor);
        row.put("ClickNum", q.likes.size());
        row.put("IsLive", q.likes.contains(userId));
        return row;
    }

    /** {key, value} for the page CurrentPageIndex (from 1) of PageSize rows. */
    static Map<String, Object> page(Request r, List<Object> all) {
        int index = Math.max(1, parse(r.param("CurrentPageIndex"), 1));
        int size = Math.max(1, parse(r.param("PageSize"), 20));
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("CurrentPageIndex", index);
        key.put("PageSize", size);
        key.put("TotalItemCount", all.size());
        int from = Math.min(all.size(), (index - 1) * size);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("key", key);
        content.put("value", all.subList(from, Math.min(all.size(), from + size)));
        return content;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.Request;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Videos (data/video.json): the 股市宝典, 讲股堂, 451 and replay lists, video details, comments, likes and coin rewards,
 * the 451 price, the video authority check and the live address. Paid lists and details need a user with a role.
 */
final class VideoRoutes {
    private VideoRoutes() {}

    /** State per video id: users who liked it, users who rewarded it, coins rewarded, comments (newest first). */
    static final class VideoState {
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        final Set<String> rewarders = ConcurrentHashMap.newKeySet();
        int rewardTotal;
        final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("video");
        JsonObject msg = data.getAsJsonObject("messages");
        JsonObject lists = data.getAsJsonObject("lists");
        Set<String> paid = new java.util.HashSet<>();
        data.getAsJsonArray("paidLists").forEach(e -> paid.add(e.getAsString()));
        Map<String, JsonObject> videos = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("Id").getAsString(), e.getAsJsonObject());
        }
        // the course and 启富 videos that data/research.json lists, for their detail routes
        JsonObject research = StubServer.data("research");
        List<JsonElement> course = new ArrayList<>();
        research.getAsJsonArray("jgtVideos").forEach(course::add);
        research.getAsJsonObject("bigshotVideos").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(course::add));
        course.forEach(e -> videos.put(e.getAsJsonObject().get("Id").getAsString(), asVideo(e.getAsJsonObject(), "course")));
        research.getAsJsonArray("marketingVideos").forEach(e ->
                videos.put(e.getAsJsonObject().get("Id").getAsString(), asVideo(e.getAsJsonObject(), "marketing")));
        Map<String, VideoState> states = new ConcurrentHashMap<>();

        // paged list of one kind, newest first, {key, value}
        class Lists {
            Map<String, Object> page(Request r, String list, Predicate<JsonObject> filter, boolean replay) {
                List<JsonObject> rows = videos.values().stream()
                        .filter(v -> v.get("list").getAsString().equals(list) && filter.test(v))
                        .sorted(Comparator.comparing((JsonObject v) -> v.get("CreateTime").getAsString()).reversed())
                        .collect(Collectors.toList());
                int index = Math.max(1, parseInt(r.param("CurrentPageIndex"), 1));
                int size = Math.max(1, parseInt(r.param("PageSize"), 20));
                List<Map<String, Object>> value = new ArrayList<>();
                for (JsonObject v : rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))) {
                    value.add(replay ? replayRow(v) : row(v, states.get(v.get("Id").getAsString())));
                }
                Map<String, Object> key = new LinkedHashMap<>();
                key.put("CurrentPageIndex", index);
                key.put("PageSize", size);
                key.put("TotalItemCount", rows.size());
                key.put("OrderBy", null);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("key", key);
                content.put("value", value);
                return content;
            }
        }
        Lists pages = new Lists();

        server.route("GetTeachingMyVideoList", r -> {
            boolean power = hasRole(server, r);
            String list = lists.get("teaching").getAsString().equalsIgnoreCase(r.param("BannerId")) ? "teaching" : "";
            return Reply.ok(pages.page(r, list, v -> power, false)).power(power);
        });
        server.route("GetGuVideoList", r -> {
            String list = lists.get("gu").getAsString().equalsIgnoreCase(r.param("SecuritiesInstitutionsId")) ? "gu" : "";
            return Reply.ok(pages.page(r, list, v -> true, false));
        });
        server.route("GetMy451Vdieo", r -> {
            if (!hasRole(server, r)) {
                return Reply.fail(msg.get("noPower").getAsString()).power(false);
            }
            String list = lists.get("451").getAsString().equalsIgnoreCase(r.param("BannerId")) ? "451" : "";
            return Reply.ok(pages.page(r, list, v -> true, false));
        });
        server.route("GetMyKingHistoryList", r -> {
            String teacher = r.param("teacher"), start = r.param("StartTime"), end = r.param("EndTime");
            return Reply.ok(pages.page(r, "king", v -> {
                String time = v.get("CreateTime").getAsString();
                return (teacher.isEmpty() || teacher.equals(v.get("TeacherName").getAsString()))
                        && (start.isEmpty() || time.compareTo(start) >= 0)
                        && (end.isEmpty() || time.substring(0, Math.min(time.length(), end.length())).compareTo(end) <= 0);
            }, true));
        });
        server.route("GetMyBanneridList", r -> {
            List<JsonElement> banners = new ArrayList<>();
            JsonElement forIndex = data.getAsJsonObject("banners").get(r.param("App_Index"));
            if (hasRole(server, r) && forIndex != null) {
                forIndex.getAsJsonArray().forEach(banners::add);
            }
            return Reply.ok(banners);
        });
        server.route("GetMoney", r -> {
            JsonElement price = data.getAsJsonObject("prices").get(r.param("BannerId").toUpperCase());
            return Reply.ok(price == null ? "" : price.getAsString());
        });
        server.route("GetAppUrl", r -> Reply.ok(data.getAsJsonObject("live")));

        // video details: the route name tells which list the id must belong to
        for (Map.Entry<String, JsonElement> detail : data.getAsJsonObject("detailRoutes").entrySet()) {
            String list = detail.getValue().getAsString();
            server.route(detail.getKey(), r -> {
                JsonObject v = videos.get(r.param("Videoid"));
                if (v == null || !v.get("list").getAsString().equals(list)) {
                    return Reply.fail(msg.get("noVideo").getAsString());
                }
                if (paid.contains(list) && !hasRole(server, r)) {
                    return Reply.fail(msg.get("noPower").getAsString());
                }
                VideoState state = states.get(v.get("Id").getAsString());
                Map<String, Object> row = row(v, state);
                String userId = r.param("UserID");
                row.put("Title", v.get("VideoTitle").getAsString());
                row.put("Teacher", v.get("TeacherName").getAsString());
                row.put("Explain", v.get("Explain").getAsString());
                row.put("IsLive", state != null && state.likes.contains(userId));
                row.put("IsReward", state != null && state.rewarders.contains(userId));
                row.put("QfMoney", state == null ? 0 : state.rewardTotal);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("value", List.of(row));
                return Reply.ok(content);
            });
        }

        server.route("GetVideoAskList", r -> {
            VideoState state = states.get(r.param("videoId"));
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("value", state == null ? List.of() : state.comments);
            return Reply.ok(content);
        });
        server.route("GetAddVideoAsk", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("notLoggedIn").getAsString());
            }
            if (r.param("videoId").isEmpty()) {
                return Reply.fail(msg.get("noVideo").getAsString());
            }
            if (r.param("VideoContent").trim().isEmpty()) {
                return Reply.fail(msg.get("emptyComment").getAsString());
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("Name", user.userName);
            comment.put("HeadImg", user.headImg);
            comment.put("VideoContent", r.param("VideoContent").trim());
            comment.put("CreateTimeStr1", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            states.computeIfAbsent(r.param("videoId"), id -> new VideoState()).comments.add(0, comment);
            return Reply.ok("");
        });
        server.route("GetAddVideoClickLive", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("notLoggedIn").getAsString());
            }
            if (r.param("videoId").isEmpty()) {
                return Reply.fail(msg.get("noVideo").getAsString());
            }
            VideoState state = states.computeIfAbsent(r.param("videoId"), id -> new VideoState());
            boolean liked = state.likes.add(user.id) || !state.likes.remove(user.id);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("IsLive", liked);
            content.put("ClickNum", clicks(videos.get(r.param("videoId")), state));
            return Reply.ok(content);
        });
        server.route("GetMediaReportReward", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("notLoggedIn").getAsString());
            }
            if (r.param("VideoId").isEmpty()) {
                return Reply.fail(msg.get("noVideo").getAsString());
            }
            int amount = parseInt(r.param("QfMoney"), 0);
            if (amount <= 0) {
                return Reply.fail(msg.get("badAmount").getAsString());
            }
            synchronized (user) {
                if (user.money < amount) {
                    return Reply.fail(msg.get("notEnoughCoins").getAsString());
                }
                user.money -= amount;
            }
            VideoState state = states.computeIfAbsent(r.param("VideoId"), id -> new VideoState());
            synchronized (state) {
                state.rewardTotal += amount;
            }
            state.rewarders.add(user.id);
            return Reply.ok(String.valueOf(user.money));
        });
    }

    /** A research.json video row in this file's form: its list, CreateTime and Explain. */
    private static JsonObject asVideo(JsonObject row, String list) {
        JsonObject v = row.deepCopy();
        v.addProperty("list", list);
        v.addProperty("CreateTime", row.get("CreateTimeStr2").getAsString());
        v.addProperty("Explain", row.get("Description").getAsString());
        return v;
    }

    /** A list row: the fields the lists read. */
    private static Map<String, Object> row(JsonObject v, VideoState state) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", v.get("Id").getAsString());
        row.put("VideoTitle", v.get("VideoTitle").getAsString());
        row.put("TeacherName", v.get("TeacherName").getAsString());
        row.put("AppUrl", v.get("AppUrl").getAsString());
        row.put("Img", v.get("Img").getAsString());
        row.put("ClickNum", clicks(v, state));
        row.put("CreateTimeStr1", v.get("CreateTime").getAsString());
        row.put("CreateTimeStr2", v.get("CreateTime").getAsString().substring(0, 10));
        return row;
    }

    /** A replay row (VideoPlayBackModel): App_Url, Title, Teacher. */
    private static Map<String, Object> replayRow(JsonObject v) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", v.get("Id").getAsString());
        row.put("Title", v.get("VideoTitle").getAsString());
        row.put("Teacher", v.get("TeacherName").getAsString());
        row.put("App_Url", v.get("AppUrl").getAsString());
        row.put("Img", v.get("Img").getAsString());
        row.put("CreateTime", v.get("CreateTime").getAsString());
        row.put("CreateTimeStr1", v.get("CreateTime").getAsString());
        row.put("CreateTimeStr2", v.get("CreateTime").getAsString().substring(0, 10));
        return row;
    }

    private static int clicks(JsonObject v, VideoState state) {
        return (v == null ? 0 : v.get("ClickNum").getAsInt()) + (state == null ? 0 : state.likes.size());
    }

    private static boolean hasRole(StubServer server, Request r) {
        User user = server.users.get(r.param("UserID"));
        return user != null && !user.role.isEmpty();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

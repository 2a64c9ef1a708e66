package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Research centre, courses and the 启富 section (data/research.json): research items by category and their
 * articles, course videos and banners, marketing videos, public-welfare items and media reports, the feature switches.
 * Lists page by CurrentPageIndex/PageSize; opening an article counts a click.
 */
final class ResearchRoutes {
    private ResearchRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("research");
        JsonArray research = data.getAsJsonArray("research");

        server.route("GetResearchCenter", r -> Reply.ok(page(r, filter(research, "Type", r.param("Type")))));
        server.route("GetResearchCenterContent", r -> {
            JsonObject item = byId(research, r.param("ResearchCenterID"));
            if (item == null) {
                return Reply.fail("文章不存在");
            }
            synchronized (item) {
                item.addProperty("ClickNum", item.get("ClickNum").getAsInt() + 1);
                JsonObject content = item.deepCopy();
                content.addProperty("BannerName", item.get("Type").getAsString());
                return Reply.ok(content);
            }
        });

        JsonArray welfare = data.getAsJsonArray("publicWelfare");
        JsonArray media = data.getAsJsonArray("mediaReports");
        server.route("GetPublicwelfareList", r -> Reply.ok(page(r, without(welfare, "ContentText"))));
        server.route("GetMediaReportList", r -> Reply.ok(page(r, without(media, "LinkUrl"))));
        server.route("GetPublicwelfareContent", r -> detail(welfare, r.param("ID")));
        server.route("GetMediaReportContent", r -> detail(media, r.param("ID")));

        server.route("GetMarketingList", r -> Reply.ok(page(r, list(data.getAsJsonArray("marketingVideos")))));
        server.route("GetJgtList", r -> Reply.ok(page(r, list(data.getAsJsonArray("jgtVideos")))));
        server.route("GetBigshotVideoList", r -> {
            JsonArray videos = data.getAsJsonObject("bigshotVideos").getAsJsonArray(r.param("BigshotUserID"));
            return Reply.ok(page(r, videos == null ? new ArrayList<>() : list(videos)));
        });
        server.route("CurriculumImage", r -> {
            JsonArray banners = data.getAsJsonObject("courseBanners").getAsJsonArray(r.param("AppSystem"));
            return Reply.ok(banners == null ? new JsonArray() : banners);
        });
        data.getAsJsonObject("control").entrySet().forEach(e -> server.control.put(e.getKey(), e.getValue().getAsBoolean()));
        server.route("GetControl", r -> Reply.ok(server.control));
    }

    private static List<JsonElement> list(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    private static List<JsonElement> filter(JsonArray items, String field, String value) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                list.add(item);
            }
        }
        return list;
    }

    /** The rows of a list as the list shows them: the detail's own field left out. */
    private static List<JsonElement> without(JsonArray items, String field) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject row = item.getAsJsonObject().deepCopy();
            row.remove(field);
            list.add(row);
        }
        return list;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply detail(JsonArray items, String id) {
        JsonObject item = byId(items, id);
        return item == null ? Reply.fail("内容不存在") : Reply.ok(item);
    }

    /** {key:{CurrentPageIndex, PageSize, TotalItemCount}, value:[the page's rows]}. */
    private static Map<String, Object> page(StubServer.Request r, List<JsonElement> all) {
        int index = Math.max(1, Integer.parseInt(r.param("CurrentPageIndex").isEmpty() ? "1" : r.param("CurrentPageIndex")));
        int size = Math.max(1, Integer.parseInt(r.param("PageSize").isEmpty() ? "20" : r.param("PageSize")));
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("CurrentPageIndex", index);
        key.put("PageSize", size);
        key.put("TotalItemCount", all.size());
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("key", key);
        content.put("value", all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size)));
        return content;
    }
}

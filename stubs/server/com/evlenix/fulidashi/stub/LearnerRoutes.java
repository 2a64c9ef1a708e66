package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.Request;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Learner section, products and their tracking (data/learner.json): teach/train banners, the article lists of a
 * banner (paid: IsPower from the user's role), the product centre, followed products with positions and trades
 * (paid: the user's role must be the product's), product tracking.
 */
final class LearnerRoutes {
    private LearnerRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("learner");
        JsonObject msg = data.getAsJsonObject("messages");
        JsonObject banners = data.getAsJsonObject("banners");

        server.route("GetFldsBannerList", r -> Reply.ok(banners.getAsJsonArray(r.param("App_Index"))));
        // the training list is the paid part: a user without a role gets none
        server.route("GetUpdateBanneridList", r -> {
            User user = server.users.get(r.param("UserID"));
            boolean power = user != null && !user.role.isEmpty();
            return Reply.ok(power ? banners.getAsJsonArray(r.param("App_Index")) : new JsonArray());
        });
        server.route("GetMyNewsList", r -> articlesOf(server, r, data.getAsJsonArray("articles")));
        server.route("GetFldsResearchCenterList", r -> articlesOf(server, r, data.getAsJsonArray("research")));

        server.route("GetProductCenter", r -> Reply.ok(page(data.getAsJsonArray("products"), 1, Integer.MAX_VALUE)));
        server.route("GetProductCenterContent", r -> {
            JsonObject product = byId(data.getAsJsonArray("products"), r.param("ProductCenterId"));
            if (product == null) {
                return Reply.fail(msg.get("noArticle").getAsString());
            }
            JsonObject content = new JsonObject();
            content.add("ProductPrice", product.get("ProductPrice"));
            content.add("ProductImg", product.get("ProductImg"));
            return Reply.ok(content);
        });

        JsonArray follow = data.getAsJsonArray("followProducts");
        server.route("GetSecuritiesInstitutionsList", r -> Reply.ok(page(follow, 1, Integer.MAX_VALUE)));
        server.route("GetProductList", r -> {
            User user = server.users.get(r.param("UserID"));
            for (JsonElement e : follow) {
                if (user != null && !user.role.isEmpty() && user.role.equals(e.getAsJsonObject().get("Role").getAsString())) {
                    return Reply.ok(e);
                }
            }
            return Reply.fail(msg.get("noProduct").getAsString());
        });
        server.route("GetPositionInformationGxList", r -> holdings(server, r, follow, "positions"));
        server.route("GetTransactionInformationGxList", r -> holdings(server, r, follow, "transactions"));

        JsonArray tracking = data.getAsJsonArray("tracking");
        server.route("GetProductTrackingList", r -> Reply.ok(page(tracking, pageIndex(r), pageSize(r))));
        server.route("GetProductTrackingContent", r -> {
            JsonObject item = byId(tracking, r.param("ProductTrackingId"));
            return item == null ? Reply.fail(msg.get("noArticle").getAsString()) : Reply.ok(item);
        });
    }

    /** The banner's rows, paged; rows and IsPower only for a user with a role. */
    private static Reply articlesOf(StubServer server, Request r, JsonArray all) {
        User user = server.users.get(r.param("UserID"));
        if (user == null || user.role.isEmpty()) {
            return Reply.ok(page(new JsonArray(), pageIndex(r), pageSize(r))).power(false);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("BannerId").getAsString().equalsIgnoreCase(r.param("BannerId"))) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("ContentText");   // the body comes with GetArticleContent
                row.addProperty("IsRead", false);
                rows.add(row);
            }
        }
        return Reply.ok(page(rows, pageIndex(r), pageSize(r))).power(true);
    }

    /** Positions or trades of a followed product, only for a user whose role is the product's. */
    private static Reply holdings(StubServer server, Request r, JsonArray follow, String kind) {
        JsonObject product = byId(follow, r.param("PositionInformationID"));
        User user = server.users.get(r.param("UserID"));
        boolean power = product != null && user != null && user.role.equals(product.get("Role").getAsString());
        JsonArray rows = power ? product.getAsJsonArray(kind) : new JsonArray();
        return Reply.ok(page(rows, pageIndex(r), r.param("PageSize").isEmpty() ? Integer.MAX_VALUE : pageSize(r))).power(power);
    }

    private static int pageIndex(Request r) {
        return r.param("CurrentPageIndex").isEmpty() ? 1 : Integer.parseInt(r.param("CurrentPageIndex"));
    }

    private static int pageSize(Request r) {
        return r.param("PageSize").isEmpty() ? 20 : Integer.parseInt(r.param("PageSize"));
    }

    /** {key:{CurrentPageIndex, PageSize, TotalItemCount, OrderBy}, value:[that page]}. */
    static JsonObject page(JsonArray all, int index, int size) {
        JsonArray value = new JsonArray();
        long from = (long) (index - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) {
            value.add(all.get((int) i));
        }
        JsonObject key = new JsonObject();
        key.addProperty("CurrentPageIndex", index);
        key.addProperty("PageSize", Math.min(size, all.size()));
        key.addProperty("TotalItemCount", all.size());
        key.add("OrderBy", null);
        JsonObject page = new JsonObject();
        page.add("key", key);
        page.add("value", value);
        return page;
    }

    private static JsonObject byId(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

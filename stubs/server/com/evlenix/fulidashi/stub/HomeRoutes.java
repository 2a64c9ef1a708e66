package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Home (data/home.json): the banners of an app system (CarouseImages; RWeb 0 names a screen by class, 1 a web page)
 * and whether the product centre is open (GetProduct). The notices, live block, featured video, switches and note
 * list come from the other areas' routes.
 */
final class HomeRoutes {
    private HomeRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("home");
        server.route("CarouseImages", r -> {
            JsonArray banners = new JsonArray();
            for (JsonElement banner : data.getAsJsonArray("banners")) {
                if (banner.getAsJsonObject().get("AppSystem").getAsString().equals(r.param("AppSystem"))) {
                    banners.add(banner);
                }
            }
            return Reply.ok(banners);
        });
        server.route("GetProduct", r -> Reply.ok(data.getAsJsonObject("product")));
    }
}

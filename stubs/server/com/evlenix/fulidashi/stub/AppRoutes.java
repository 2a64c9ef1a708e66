package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.google.gson.JsonObject;

/** The app itself: the newest version it can update to (data/app.json). */
final class AppRoutes {
    private AppRoutes() {}

    static void register(StubServer server) {
        JsonObject version = StubServer.data("app").getAsJsonObject("version");
        server.route("GetAppVersion", r -> Reply.ok(version));
    }
}

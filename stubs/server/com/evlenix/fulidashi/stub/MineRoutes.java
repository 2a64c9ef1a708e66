package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * My account (data/mine.json): daily sign-in and its coins, gift exchange, coupons, recharge records, avatar upload.
 * Recharge is billing: orders are never paid here. Coupons and paid recharges come only from a test's own call.
 */
public final class MineRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Map<String, Set<String>> signDays = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> coupons = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> recharges = new ConcurrentHashMap<>();
    private static String couponImg;

    private MineRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("mine");
        JsonObject msg = data.getAsJsonObject("messages");
        int signCoins = data.get("signCoins").getAsInt();
        couponImg = data.get("couponImg").getAsString();
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonElement gift : data.getAsJsonArray("gifts")) {
            gifts.add(gift.getAsJsonObject());
        }

        server.route("GetSignIn", r -> {
            List<Map<String, Object>> value = new ArrayList<>();
            for (String day : signDays.getOrDefault(r.param("UserID"), new TreeSet<>())) {
                value.add(Map.of("loginTime", day));
            }
            return Reply.ok(list(value));
        });
        server.route("GetAddSignIn", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("relogin").getAsString());
            }
            synchronized (user) {
                if (!signDays.computeIfAbsent(user.id, id -> new TreeSet<>()).add(LocalDate.now().toString())) {
                    return Reply.fail(msg.get("signedToday").getAsString());
                }
                user.money += signCoins;
                return Reply.ok(String.valueOf(user.money));
            }
        });
        server.route("GetGift", r -> {
            List<Object> value = new ArrayList<>();
            synchronized (gifts) {
                for (JsonObject gift : gifts) {
                    value.add(gift.deepCopy());
                }
            }
            return Reply.ok(list(page(value, r)));
        });
        server.route("GetExchange", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("relogin").getAsString());
            }
            synchronized (gifts) {
                JsonObject gift = null;
                for (JsonObject g : gifts) {
                    gift = g.get("Id").getAsString().equals(r.param("GiftID")) ? g : gift;
                }
                if (gift == null) {
                    return Reply.fail(msg.get("noGift").getAsString());
                }
                int price = gift.get("Price").getAsInt();
                if (!String.valueOf(price).equals(r.param("Qfmoney"))) {
                    return Reply.fail(msg.get("wrongPrice").getAsString());
                }
                if (gift.get("PeopleNumber").getAsInt() >= gift.get("Number").getAsInt()) {
                    return Reply.fail(msg.get("soldOut").getAsString());
                }
                synchronized (user) {
                    if (user.money < price) {
                        return Reply.fail(msg.get("noMoney").getAsString());
                    }
                    user.money -= price;
                    gift.addProperty("PeopleNumber", gift.get("PeopleNumber").getAsInt() + 1);
                    return Reply.ok(Map.of("Money", user.money));
                }
            }
        });
        server.route("SelectGetCoupons", r -> Reply.ok(list(coupons.getOrDefault(r.param("UserID"), List.of()))));
        server.route("GetWxRechargeRecord", r ->
                Reply.ok(list(page(new ArrayList<>(recharges.getOrDefault(r.param("UserID"), List.of())), r))));
        server.route("GetWxJurisdiction", r -> Reply.ok(Map.of("IsValid", false)));
        server.route("GetPostHeadImg", r -> {
            User user = server.users.get(r.param("UserID"));
            if (user == null) {
                return Reply.fail(msg.get("relogin").getAsString());
            }
            if (r.param("file").isEmpty()) {
                return Reply.fail(msg.get("noFile").getAsString());
            }
            user.headImg = data.get("headImgBase").getAsString() + user.id + "-" + System.nanoTime() + ".jpg";
            return Reply.ok(Map.of("HeadImg", user.headImg));
        });
    }

    /** A test's own call: gives the user a coupon of this value. */
    public static void giveCoupon(User user, int money) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("CreateTimeStr1", LocalDateTime.now().format(TIME));
        coupon.put("Money", money);
        coupon.put("MyImg", couponImg);
        coupons.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>()).add(coupon);
    }

    /** A test's own call: a paid recharge of this many yuan, adding its coins and a record. */
    public static void paidRecharge(User user, double yuan, int coins, String commodity) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("CreateTimeStr1", LocalDateTime.now().format(TIME));
        record.put("TraderMoney", yuan);
        record.put("QfMoney", coins);
        record.put("CommodityName", commodity);
        synchronized (user) {
            user.money += coins;
            recharges.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>()).add(0, record);
        }
    }

    private static Map<String, Object> list(List<?> value) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("key", Map.of());
        content.put("value", value);
        return content;
    }

    /** The page CurrentPageIndex (from 1) of PageSize rows. */
    private static <T> List<T> page(List<T> all, StubServer.Request r) {
        int size = Math.max(1, Integer.parseInt(r.param("PageSize").isEmpty() ? "20" : r.param("PageSize")));
        int from = (Math.max(1, Integer.parseInt(r.param("CurrentPageIndex").isEmpty() ? "1" : r.param("CurrentPageIndex"))) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }
}

package com.evlenix.fulidashi.stub;

import com.evlenix.fulidashi.stub.StubServer.Reply;
import com.evlenix.fulidashi.stub.StubServer.User;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Accounts: SMS codes, register, log in, password reset (data/account.json). */
final class AccountRoutes {
    private AccountRoutes() {}

    static void register(StubServer server) {
        JsonObject data = StubServer.data("account");
        JsonObject msg = data.getAsJsonObject("messages");
        String salt = data.get("salt").getAsString();
        SecureRandom random = new SecureRandom();
        Set<String> verified = ConcurrentHashMap.newKeySet();   // phones that passed the code check

        server.route("GetMySmCode", r -> {
            String phone = r.param("Telphone");
            if (!r.param("RequestCheckCode").equals(md5(r.param("RequestStr") + salt).toUpperCase())) {
                return Reply.fail(msg.get("badSignature").getAsString());
            }
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(msg.get("badPhone").getAsString());
            }
            server.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return Reply.ok("");
        });
        server.route("UpdateRegedit", r -> {
            String phone = r.param("Telphone");
            if (r.param("SmCode").isEmpty() || !r.param("SmCode").equals(server.smsCodes.get(phone))) {
                return Reply.fail(msg.get("wrongCode").getAsString());
            }
            if (server.userByPhoneOrName(phone) != null) {
                return Reply.fail(msg.get("registered").getAsString());
            }
            server.smsCodes.remove(phone);
            server.addUser(phone, r.param("PassWord")).headImg = data.get("headImg").getAsString();
            return Reply.ok("");
        });
        server.route("MyUpdateLogin", r -> {
            User user = server.userByPhoneOrName(r.param("UserName"));
            if (user == null || !user.password.equals(r.param("PassWord"))) {
                return Reply.fail(msg.get("wrongLogin").getAsString());
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("UserID", user.id);
            content.put("UserName", user.userName);
            content.put("Money", user.money);
            content.put("Role", user.role);
            content.put("RoleStr", user.role);
            content.put("EndTime", user.endTime);
            content.put("HeadImg", user.headImg);
            content.put("LatestLoginTime", r.param("LoginTime"));
            return Reply.ok(content).power(!user.role.isEmpty());
        });
        server.route("GetCode", r -> {
            String phone = r.param("Telphone");
            if (r.param("Code").isEmpty() || !r.param("Code").equals(server.smsCodes.get(phone))) {
                return Reply.fail(msg.get("wrongCode").getAsString());
            }
            server.smsCodes.remove(phone);
            verified.add(phone);
            return Reply.ok("");
        });
        server.route("UpdatePasswad", r -> {
            String phone = r.param("Telphone");
            User user = server.userByPhoneOrName(phone);
            if (!verified.remove(phone)) {
                return Reply.fail(msg.get("notVerified").getAsString());
            }
            if (user == null || !user.phone.equals(phone)) {
                return Reply.fail(msg.get("noUser").getAsString());
            }
            user.password = r.param("Password");
            return Reply.ok("");
        });
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

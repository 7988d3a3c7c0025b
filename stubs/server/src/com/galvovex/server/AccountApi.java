/*
 * Registers routes on the test NewsServer that answer the app's member-centre calls from the
 * shared Store. Each sso/api post is first checked against an MD5 signature built from the
 * parameters named in program-params and five request headers. The handler then reads and changes
 * the accounts rows, so later calls and tests see those changes. Log-in-style replies put a new
 * random token on the row, and logout removes it. Portraits are kept Base64-encoded in a portraits
 * table and served back by uid.
 */
package com.galvovex.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The member centre (memberCenterUrl = config ssoUrl + "/api"): log-in, third-party log-in,
 * registration, passwords, phone, bound third-party accounts, profile and log-out, plus the
 * avatar upload and the member column ids. Seed table: accounts (uid, phone, password, nickname,
 * head, sex, birthday, score, others = bound third-party accounts {provider: {oid, nickname}}).
 * Each member-centre post must carry the signature ApiUrls makes; passwords come encrypted as
 * CryptoUtils makes them (AES/CBC/PKCS5, Base64). Replies: {code:"1", ...} or {code:"0", error}.
 */
final class AccountApi {
    private static final String MC = "sso/api/";

    private AccountApi() {
    }

    interface Action {
        Object run(Store store, NewsServer.Request request, JsonObject member) throws Exception;
    }

    static void register(NewsServer server) {
        signed(server, "login", false, (store, r, m) -> {
            JsonObject found = store.find("accounts", "phone", r.param("phone", "-"));
            if (found == null || !password(r, "password").equals(Store.str(found, "password"))) {
                return fail("手机号或密码错误");
            }
            return account(found, false, "登录成功");
        });
        signed(server, "loginByOther", false, (store, r, m) -> {
            String provider = r.param("provider", "");
            JsonObject found = null;
            for (JsonObject row : store.table("accounts")) {
                JsonObject bound = row.getAsJsonObject("others").getAsJsonObject(provider);
                found = bound != null && r.param("oid", "").equals(Store.str(bound, "oid")) ? row : found;
            }
            if (found == null) {                                   // first log-in: a member of its own
                found = newAccount(store, "", "", r.param("nickname", provider));
                found.addProperty("head", r.param("head", ""));
                found.getAsJsonObject("others").add(provider, other(r));
            }
            return account(found, true, "登录成功");
        });
        signed(server, "register", false, (store, r, m) -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}") || password(r, "password").length() < 6) {
                return fail("手机号或密码不符合要求");
            }
            if (store.find("accounts", "phone", phone) != null) {
                return fail("该手机号已注册");
            }
            return account(newAccount(store, phone, password(r, "password"), phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")), false, "注册成功");
        });
        signed(server, "forgetPassword", false, (store, r, m) -> {
            JsonObject found = store.find("accounts", "phone", r.param("phone", "-"));
            if (found == null || password(r, "password").length() < 6) {
                return fail(found == null ? "该手机号未注册" : "密码不符合要求");
            }
            found.addProperty("password", password(r, "password"));
            return ok("密码已重置");
        });
        signed(server, "updatePassword", true, (store, r, m) -> {
            if (!password(r, "password").equals(Store.str(m, "password"))) {
                return fail("原密码错误");
            }
            if (password(r, "newPassword").length() < 6) {
                return fail("新密码不符合要求");
            }
            m.addProperty("password", password(r, "newPassword"));
            return ok("密码已修改");
        });
        signed(server, "changePhone", true, (store, r, m) -> {
            String phone = r.param("newPhone", "");
            if (!phone.matches("1\\d{10}") || store.find("accounts", "phone", phone) != null) {
                return fail("该手机号不可用");
            }
            m.addProperty("phone", phone);
            return ok("手机号已修改");
        });
        signed(server, "bind", true, (store, r, m) -> {
            String provider = r.param("provider", "");
            for (JsonObject row : store.table("accounts")) {
                JsonObject bound = row.getAsJsonObject("others").getAsJsonObject(provider);
                if (row != m && bound != null && r.param("oid", "").equals(Store.str(bound, "oid"))) {
                    return fail("该账号已绑定其他用户");
                }
            }
            m.getAsJsonObject("others").add(provider, other(r));
            return openAccounts(m);
        });
        signed(server, "unbind", true, (store, r, m) -> {
            JsonObject bound = m.getAsJsonObject("others").getAsJsonObject(r.param("provider", ""));
            if (bound == null || !r.param("oid", "").equals(Store.str(bound, "oid"))) {
                return fail("未绑定该账号");
            }
            m.getAsJsonObject("others").remove(r.param("provider"));
            return openAccounts(m);
        });
        signed(server, "bindFromOther", true, (store, r, m) -> {
            JsonObject main = store.find("accounts", "phone", r.param("phone", "-"));
            if (main == null || !password(r, "password").equals(Store.str(main, "password"))) {
                return fail("手机号或密码错误");
            }
            if (main != m) {                                       // the third-party member joins the main account
                m.getAsJsonObject("others").entrySet().forEach(e -> main.getAsJsonObject("others").add(e.getKey(), e.getValue()));
                store.table("accounts").remove(m);
            }
            return account(main, false, "绑定成功");
        });
        signed(server, "openAccounts", true, (store, r, m) -> openAccounts(m));
        signed(server, "modify", true, (store, r, m) -> {
            if (r.param("nickname", "").trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            for (String key : new String[]{"nickname", "sex", "birthday"}) {
                m.addProperty(key, r.param(key, Store.str(m, key)));
            }
            return ok("修改成功");
        });
        signed(server, "logout", true, (store, r, m) -> {
            if (!r.param("token", "").equals(Store.str(m, "token"))) {
                return fail("登录已失效");
            }
            m.remove("token");
            return ok("已退出");
        });
        server.route("amuc/api/member/uploadPortrait", r -> uploadPortrait(server, r));
        server.route("amuc/api/member/portrait", r -> {
            JsonObject picture = server.store().find("portraits", "uid", r.param("uid", "-"));
            return picture == null ? NewsServer.error(404, "no portrait")
                    : new NewsServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(Store.str(picture, "bytes")));
        });
        server.route("amuc/api/column/getColsId", r -> {
            // the columns the user may see: all for a member, those not marked memberOnly for -1
            boolean member = server.store().find("accounts", "uid", r.param("userId", "-1")) != null;
            StringBuilder ids = new StringBuilder();
            for (JsonObject column : server.store().select("columns", c -> member || !Store.flag(c, "memberOnly"))) {
                ids.append(ids.length() == 0 ? "" : ",").append(Store.str(column, "columnId"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0001");
            reply.addProperty("ColumnId", ids.toString());
            return reply;
        });
    }

    /**
     * uploadPortrait?uid= (multipart, one picture): the picture becomes the member's head, served
     * at amuc/api/member/portrait?uid=; the reply's msg is its address.
     */
    private static Object uploadPortrait(NewsServer server, NewsServer.Request request) {
        JsonObject member = server.store().find("accounts", "uid", request.param("uid", "-"));
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("filename="));
        int end = body.lastIndexOf("\r\n--");
        if (member == null || body.indexOf("filename=") < 0 || start < 0 || end < start) {
            return fail("上传失败");
        }
        byte[] picture = body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        server.store().table("portraits").removeIf(p -> Store.str(member, "uid").equals(Store.str(p, "uid")));
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.str(member, "uid"));
        row.addProperty("bytes", Base64.getEncoder().encodeToString(picture));
        server.store().table("portraits").add(row);
        member.addProperty("head", server.base() + "amuc/api/member/portrait?uid=" + Store.str(member, "uid") + "&v=" + picture.length);
        return ok(Store.str(member, "head"));
    }

    private static JsonObject newAccount(Store store, String phone, String password, String nickname) {
        long uid = 1000;
        for (JsonObject row : store.table("accounts")) {
            uid = Math.max(uid, Store.num(row, "uid", 0));
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", String.valueOf(uid + 1));
        row.addProperty("username", phone.isEmpty() ? nickname : phone);
        row.addProperty("phone", phone);
        row.addProperty("password", password);
        row.addProperty("nickname", nickname);
        row.addProperty("head", "");
        row.addProperty("email", "");
        row.addProperty("sex", "");
        row.addProperty("birthday", "");
        row.addProperty("score", 0);
        row.add("others", new JsonObject());
        store.table("accounts").add(row);
        return row;
    }

    /** A bound third-party account as asked: {oid, nickname}. */
    private static JsonObject other(NewsServer.Request request) {
        JsonObject other = new JsonObject();
        other.addProperty("oid", request.param("oid", ""));
        other.addProperty("nickname", request.param("nickname", ""));
        return other;
    }

    /** {code:"1", value:{provider:{oid, nickname}}}: the member's bound third-party accounts. */
    private static JsonObject openAccounts(JsonObject member) {
        JsonObject reply = ok("");
        reply.add("value", member.getAsJsonObject("others").deepCopy());
        return reply;
    }

    /** A signed member-centre post; with needsMember, the account named by uid must exist. */
    private static void signed(NewsServer server, String path, boolean needsMember, Action action) {
        server.route(MC + path, request -> {
            String names = request.headers.getOrDefault("program-params", "");
            StringBuilder text = new StringBuilder();
            for (String key : names.isEmpty() ? new String[0] : names.split(",")) {
                text.append(key).append('=').append(request.param(key)).append('&');
            }
            String secret = md5("devid=" + header(request, "devid") + "&random=" + header(request, "random")
                    + "&timestamp=" + header(request, "timestamp") + "&token=" + header(request, "token")
                    + "&version=" + header(request, "version"));
            if (!md5(text + "secret=" + secret).equals(request.headers.get("program-sign"))) {
                return fail("签名错误");
            }
            JsonObject member = server.store().find("accounts", "uid", request.param("uid", "-"));
            if (needsMember && member == null) {
                return fail("用户不存在");
            }
            return action.run(server.store(), request, member);
        });
    }

    private static String header(NewsServer.Request request, String name) {
        return request.headers.getOrDefault(name, "");
    }

    /** The reply of a log-in: {code:"1", msg, isThirdPartyLogin, member:{...}} with a new token. */
    static JsonObject account(JsonObject row, boolean thirdParty, String msg) {
        row.addProperty("token", UUID.randomUUID().toString());
        JsonObject member = new JsonObject();
        for (String key : new String[]{"uid", "username", "nickname", "head", "phone", "email", "sex", "birthday", "token", "score"}) {
            member.add(key, row.get(key));
        }
        member.add("userid", row.get("uid"));
        JsonObject reply = ok(msg);
        reply.addProperty("isThirdPartyLogin", thirdParty);
        reply.add("member", member);
        return reply;
    }

    static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", msg);
        return reply;
    }

    static JsonObject fail(String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("error", error);
        return reply;
    }

    /** The password field decrypted as CryptoUtils.encrypt made it; "" when it can't be read. */
    static String password(NewsServer.Request request, String field) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("galvovexMember16".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("galvovexReaderIV".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(request.param(field, ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

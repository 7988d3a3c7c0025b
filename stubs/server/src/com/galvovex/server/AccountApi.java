package com.galvovex.server;

import com.google.gson.JsonArray;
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
            JsonObject found = store.find("accounts", "phone", r.param("phone", ""));
            if (found == null || !password(r, "password").equals(Store.str(found, "password"))) {
                return fail("手机号或密码错误");
            }
            return account(found, false, true);
        });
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

    /** The reply of a log-in: {code:"1", msg, isThirdPartyLogin, member:{...}}; a new token when asked. */
    static JsonObject account(JsonObject row, boolean thirdParty, boolean newToken) {
        if (newToken) {
            row.addProperty("token", UUID.randomUUID().toString());
        }
        JsonObject member = new JsonObject();
        for (String key : new String[]{"uid", "username", "nickname", "head", "phone", "email", "sex", "birthday", "token", "score"}) {
            member.add(key, row.get(key));
        }
        member.add("userid", row.get("uid"));
        JsonObject reply = ok("登录成功");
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

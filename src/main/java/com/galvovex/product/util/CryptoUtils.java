package com.galvovex.product.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Passwords sent to the member centre (login, register, forgotten and changed password, binding)
 * and the md5 of the request signature (ApiUrls.UrlSigner).
 *
 * Password scheme, which the member-centre server reverses to check a password:
 * AES-128 in CBC mode with PKCS#5 padding over the UTF-8 bytes of the password, key = the 16
 * ASCII bytes of PASSWORD_KEY, IV = the 16 ASCII bytes of PASSWORD_IV, sent as standard Base64
 * (RFC 4648, no line breaks). The same password always gives the same text.
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String PASSWORD_KEY = "galvovexMember16";
    private static final String PASSWORD_IV = "galvovexReaderIV";

    public static String encrypt(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(PASSWORD_KEY.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(PASSWORD_IV.getBytes(UTF_8)));
            byte[] encrypted = cipher.doFinal(password.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes of text (32 characters).
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

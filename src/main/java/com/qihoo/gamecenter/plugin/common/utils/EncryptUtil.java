/*
 * Converts strings to and from DES-encrypted text. Encryption turns UTF-8 bytes into DES/CBC/PKCS5
 * ciphertext and then into Base64 without line breaks, and the quc variants add URL-encoding on
 * top; decryption runs the same steps in reverse. Every stage returns null for null input or on
 * any exception, so a failure anywhere passes null down the chain instead of throwing. Each call
 * builds a new Cipher from the key, so no cipher state is shared between calls.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptUtil {
    private static final String TAG = "EncryptUtil";

    private static final String CHARSET_NAME = "UTF-8";

    /**
     * Base64-decodes, then DES-decrypts; a null or empty encryptStr yields null.
     */
    public static String decryptStr(String encryptStr, String key) {
        return fromDesByteArrayToString(fromBase64StrToByteArray(encryptStr), key);
    }

    /**
     * PKCS5 pads to the next multiple of 8 bytes and always adds at least one byte. So 5 plaintext
     * bytes give 8 cipher bytes (12 Base64 chars), and 8 bytes give 16 (24 chars). A null or empty
     * plainStr gives null, not an empty string.
     */
    public static String encryptStr(String plainStr, String key) {
        return fromByteArrayToBase64Str(fromPlainToDesByteArray(plainStr, key));
    }

    /**
     * 将Base64格式字符串转换为byte数组
     */
    public static byte[] fromBase64StrToByteArray(String str) {
        byte[] src = null;
        if (str != null && str.length() > 0) {
            try {
                // Malformed Base64 makes decode throw IllegalArgumentException, which is caught
                // here and turned into null.
                src = Base64.decode(str, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return src;
    }

    /**
     * byte数组转换为Base64字符串
     */
    public static String fromByteArrayToBase64Str(byte[] src) {
        String ret = null;
        if (src != null) {
            try {
                ret = Base64.encodeToString(src, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 将DES加密后的byte数组解码为String字符串
     */
    public static String fromDesByteArrayToString(byte[] src, String key) {
        String ret = null;
        if (src != null) {
            try {
                // A wrong key or altered ciphertext normally fails the padding check in doFinal
                // and ends as null.
                byte[] decryptStrBytes = getDecryptCypher(key).doFinal(src);
                ret = new String(decryptStrBytes, CHARSET_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 将源数据编码为DES加密后的byte数组
     *
     * @param str 源数据字符串，UTF-8编码
     * @param key 密钥
     */
    public static byte[] fromPlainToDesByteArray(String str, String key) {
        byte[] ret = null;
        if (str != null && str.length() > 0) {
            try {
                ret = getEncryptCypher(key).doFinal(str.getBytes(CHARSET_NAME));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取解密的Cypher
     */
    public static Cipher getDecryptCypher(String key) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // DESKeySpec takes the first 8 key bytes and throws InvalidKeyException if there are
        // fewer. The same bytes become the IV, which DES in CBC mode needs to be exactly 8 bytes,
        // so the key must encode to exactly 8 UTF-8 bytes, e.g. "abcd1234". A null key throws
        // NullPointerException, which the converting methods catch and turn into null.
        DESKeySpec desKey = new DESKeySpec(key.getBytes(CHARSET_NAME));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(key.getBytes(CHARSET_NAME));
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
        return cipher;
    }

    /**
     * 获取加密的Cypher
     */
    public static Cipher getEncryptCypher(String key) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // Key and IV are derived exactly as in getDecryptCypher; the two must stay identical, or
        // text encrypted here cannot be decrypted there.
        DESKeySpec desKey = new DESKeySpec(key.getBytes(CHARSET_NAME));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(key.getBytes(CHARSET_NAME));
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
        return cipher;
    }

    public static String qucDecryptStr(String encryptStr, String key) {
        // URL-decoding has to come first because URLDecoder turns a raw '+' into a space, which
        // would corrupt the Base64 text.
        return decryptStr(toUrlDecodeStr(encryptStr), key);
    }

    public static String qucEncryptStr(String plainStr, String key) {
        // URL-encoding makes the Base64 characters '+', '/' and '=' safe in a query string, e.g.
        // "ab+/=" becomes "ab%2B%2F%3D".
        return toUrlEncodeStr(encryptStr(plainStr, key));
    }

    /**
     * 将UrlEncode后的字符串解码
     */
    public static String toUrlDecodeStr(String str) {
        String ret = null;
        if (str != null && str.length() > 0) {
            try {
                ret = URLDecoder.decode(str, CHARSET_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 将字符串UrlEncode，UTF-8编码
     */
    public static String toUrlEncodeStr(String str) {
        String ret = null;
        if (str != null && str.length() > 0) {
            try {
                ret = URLEncoder.encode(str, CHARSET_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}

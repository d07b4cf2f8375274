/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, deriving both the key and
 * the IV from one secret string. generateKeyAndIv splits the secret's lowercase MD5 string into
 * two 16-character halves. encrypt and decrypt each rebuild that pair on every call, so the same
 * secret must be passed to both for a round trip. Ciphertext travels as Base64 text.
 */
package com.evvenix.ow.utils;

import android.util.Base64;

import com.evvenix.support.component.util.StringUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    // CBC模式加解密工具

    /**
     * 由[SV]的MD5生成AES加密key（前16位）和偏移量（后16位）
     *
     * @param sv
     */
    public static String[] generateKeyAndIv(String sv) {

        String[] keyivs = new String[2];
        try {
            // Characters 0–15 become the key and 16–31 the IV; a hash string shorter than 32
            // characters makes substring throw, and the swallowed exception leaves the missing
            // entries null.
            String tmp = StringUtils.getMD5Str(sv).toLowerCase();
            keyivs[0] = tmp.substring(0, 16);
            keyivs[1] = tmp.substring(16, 32);
        } catch (Exception e) {
        }
        return keyivs;
    }

    /**
     * 加密[SIV]
     *
     * @param src  加密字符串
     * @param sivs SIV
     */
    public static String encrypt(String src, String sivs) throws Exception {

        // 由SV生成[AES加密Key]和[偏移量]
        String[] keyivs = generateKeyAndIv(sivs);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(
                Cipher.ENCRYPT_MODE,
                new SecretKeySpec(keyivs[0].getBytes(), "AES"),
                new IvParameterSpec(keyivs[1].getBytes())
        );
        // Plaintext is encoded as UTF-8, while the key and IV bytes come from getBytes() with the
        // platform default charset.
        byte[] encrypt = cipher.doFinal(src.getBytes(Charset.forName("UTF-8")));
        return new String(Base64.encode(encrypt, Base64.NO_WRAP));
    }

    /**
     * 解密[SIV]
     *
     * @param src  Base64编码的密文
     * @param sivs SIV
     */
    public static String decrypt(String src, String sivs) throws Exception {

        // 由SV生成[AES加密Key]和[偏移量]
        String[] keyivs = generateKeyAndIv(sivs);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(
                Cipher.DECRYPT_MODE,
                new SecretKeySpec(keyivs[0].getBytes(), "AES"),
                new IvParameterSpec(keyivs[1].getBytes())
        );
        byte[] decrypt = cipher.doFinal(Base64.decode(src, Base64.DEFAULT));
        return new String(decrypt, Charset.forName("UTF-8"));
    }

    public static void main(String[] args) throws Exception {
        String saltViChars = "swxf"; // 解密的临时[SIV]

        String encStr = AesUtils.encrypt("ab1加速中文cc", saltViChars);
        System.out.println(encStr);
        String decStr = AesUtils.decrypt(encStr, saltViChars);
        System.out.println(decStr);
    }
}

/*
 * MD5 helpers that hash bytes or UTF-8 strings and return the digest as bytes, lowercase hex or a
 * long. Each thread gets its own MessageDigest from a ThreadLocal, so calls on different threads
 * do not share digest state.
 */
package com.fennolix.data.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hasher {

    private static final ThreadLocal<MessageDigest> digests = new ThreadLocal<MessageDigest>() {
        protected synchronized MessageDigest createDigest() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
        @Override
        protected MessageDigest initialValue() {
            return createDigest();
        }
    };

    public static String md5(String s) {
        try { return md5Hex(s.getBytes("UTF-8")); }
        catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
    }

    public static byte[] digest(byte[] b) { return digest(b, 0, b.length);  }

    public static byte[] digest(byte[] b, int offset, int len) {
        MessageDigest digest = digests.get();
        digest.update(b, offset, len);
        // digest() returns the hash and resets the instance, so the same thread-local object is
        // ready for the next call.
        return digest.digest();
    }

    public static long md5Long(String input) throws UnsupportedEncodingException{
        return toLong(digest(input.getBytes("UTF-8")));
    }

    public static String md5Hex(byte[] b) { return md5Hex(b, 0, b.length); }

    public static String md5Hex(byte[] b, int offset, int len) { return toHex(digest(b, offset, len)); }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte, so a 16-byte MD5 digest gives 32 characters.
        for (byte b: bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static long toLong(byte[] bytes){
        long r = 0;
        for (int i = 0; i < 8; i++) {
            // Packs the first 8 digest bytes big-endian: bytes 01 02 03 04 05 06 07 08 give
            // 0x0102030405060708; the 0xFF mask stops sign extension.
            r |= (bytes[i] & 0xFFL) << (8 * (7 - i));
        }
        return r;
    }
}

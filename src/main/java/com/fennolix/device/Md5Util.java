/*
 * Hashes strings with MD5 and packs the first eight digest bytes into a long, using one
 * MessageDigest per thread.
 */
package com.fennolix.device;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5 util class
 */
class Md5Util {

    /**
     * MessageDigest is not thread-safe, so each thread gets its own instance on first use.
     */
    private static final ThreadLocal<MessageDigest> digestHolder =
            new ThreadLocal() {
                @Override
                protected MessageDigest initialValue() {
                    return createDigest();
                }
                protected synchronized MessageDigest createDigest() {
                    try {
                        return MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            };

    /**
     * digest
     */
    public static byte[] digest(byte[] input) {
        return digestRange(input, 0, input.length);
    }

    /**
     * digest range
     */
    public static byte[] digestRange(byte[] input, int start, int count) {
        MessageDigest digest = digestHolder.get();
        digest.update(input, start, count);
        // digest() also resets the instance, so the next call on this thread starts from an empty
        // state.
        return digest.digest();
    }

    public static long hashStringToLong(String str) throws UnsupportedEncodingException {
        //hash
        return bytesToLong(digest(str.getBytes("UTF-8")));
    }

    /**
     * byte to long
     * @param b [0..7]
     * @return
     */
    private static long bytesToLong(byte[] b) {
        long result = 0;
        for (int i = 0; i < 8; i ++) {  //8bit, 1byte, 64bit 8byte  //
            result <<= 8;               //左移8位 最多64位 long
            // Big-endian: bytes 01 02 ... 08 give 0x0102030405060708; masking with 0xFF stops a
            // negative byte such as 0x80 from sign-extending over the higher bits.
            result |= (b[i] & 0xFF);
        }
        return result;
    }


}

/*
 * Computes MD5 digests with one MessageDigest per thread and folds a string's digest into a long.
 */
package com.fennolix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Each thread gets its own instance on its first get, so concurrent callers never share digest
     * state.
     */
    private static final ThreadLocal<MessageDigest> digestHolder =
            new ThreadLocal<MessageDigest>() {

                protected synchronized MessageDigest createDigest() {
                    try {
                        return MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                        // Should be available on all implementations
                        throw new RuntimeException(e);
                    }
                }

                @Override
                protected MessageDigest initialValue() {
                    return createDigest();
                }
            };

    public static long md5Long(String value) throws UnsupportedEncodingException {
        return bytesToLong(md5(value.getBytes("UTF-8")));
    }

    public static byte[] md5(byte[] source) {
        return digest(source, 0, source.length);
    }

    public static byte[] digest(byte[] input, int offset, int length) {
        MessageDigest digest = digestHolder.get();
        digest.update(input, offset, length);
        // digest() resets the instance after finishing, so the next call on this thread starts
        // clean.
        return digest.digest();
    }

    private static long bytesToLong(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            // The first eight digest bytes are read big-endian; masking with 0xFFL stops sign
            // extension, e.g. byte 0x80 at i=0 contributes 0x8000000000000000 rather than all
            // ones.
            result |= (bytes[i] & 0xFFL) << ((7 - i) * 8);
        }
        return result;
    }

}

package com.sysato.f4_plus.utils;

import java.nio.ByteBuffer;

/**
 * The inverse of AppUtil.getUnsigned32: a float as its 4 IEEE-754 bytes, big-endian.
 */
public class ByteArrayConveter {

    public static byte[] getByteArray(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }
}

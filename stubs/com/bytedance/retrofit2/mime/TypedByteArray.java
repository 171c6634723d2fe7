// Stand-in for the network library's byte-array body (outside code that cannot be had here).
package com.bytedance.retrofit2.mime;

public class TypedByteArray {
    private final byte[] bytes;

    public TypedByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

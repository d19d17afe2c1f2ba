package com.fenbeno.client;

/**
 * Value of an HTTP Content-Range header: first and last byte (inclusive) of a total length.
 */
public class ContentRange {

    private final long first;
    private final long last;
    private final long length;

    public ContentRange(long first, long last, long length) {
        this.first = first;
        this.last = last;
        this.length = length;
    }

    @Override
    public String toString() {
        return "bytes " + first + "-" + last + "/" + length;
    }
}

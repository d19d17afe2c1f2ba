package com.dranoria.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Keeps every byte read from its source, so that the stream can be rewound to its start any
 * number of times, while mark and reset work as usual in between.
 */
public class MarkingInputStream extends InputStream {

    private final InputStream source;
    private byte[] buffer = new byte[8192];
    private int count;
    private int position;
    private int markPosition;

    public MarkingInputStream(InputStream source) {
        this.source = source;
    }

    /**
     * Goes back to the first byte and drops any mark.
     */
    public void rewind() {
        position = 0;
        markPosition = 0;
    }

    private boolean fill(int wanted) throws IOException {
        if (count + wanted > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + wanted));
        }
        final int n = source.read(buffer, count, wanted);
        if (n <= 0) {
            return false;
        }
        count += n;
        return true;
    }

    @Override
    public int read() throws IOException {
        if (position >= count && !fill(8192)) {
            return -1;
        }
        return buffer[position++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (position >= count && !fill(Math.max(len, 8192))) {
            return -1;
        }
        final int n = Math.min(len, count - position);
        System.arraycopy(buffer, position, b, off, n);
        position += n;
        return n;
    }

    @Override
    public int available() throws IOException {
        return (count - position) + source.available();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        markPosition = position;
    }

    @Override
    public synchronized void reset() {
        position = markPosition;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}

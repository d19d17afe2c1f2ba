/*
 * Wraps another stream and forwards every call to it while counting consumed bytes, so getProgress
 * can report the share read against a length given up front. Every count update goes through
 * setBytesRead, which subclasses can override to observe progress.
 */
package com.lanlenex.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A proxying input stream that provides relative progress information.
 */
public class ProgressInputStream extends InputStream {

  public static final int MAX_PROGRESS = 10000;

  private final long length;

  private final InputStream source;

  private long bytesRead = 0;

  public ProgressInputStream(InputStream source, long length) {
    this.source = source;
    this.length = length;
  }

  @Override
  public int available() throws IOException {
    return source.available();
  }

  public int getProgress() {
    // Progress is scaled to MAX_PROGRESS: 2,500 of 10,000 bytes gives 2500, a quarter; a length of
    // 0 yields -1.
    return length == 0 ? -1 : (int)((bytesRead * MAX_PROGRESS) / length);
  }

  protected void setBytesRead(long bytesRead) {
    this.bytesRead = bytesRead;
  }

  @Override
  public void close() throws IOException {
    source.close();
  }

  @Override
  public void mark(int readLimit) {
    source.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return source.markSupported();
  }

  @Override
  public int read() throws IOException {
    setBytesRead(bytesRead + 1); // There is no need to count the EOF.
    return source.read();
  }

  @Override
  public synchronized void reset() throws IOException {
    source.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    final long skipped = source.skip(byteCount);
    setBytesRead(bytesRead + skipped);
    return skipped;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    final int count = source.read(buffer);
    // An end-of-stream result of -1 is clamped to 0, so it never lowers the count.
    setBytesRead(bytesRead + Math.max(count, 0));
    return count;
  }

  @Override
  public int read(byte[] buffer, int offset, int count) throws IOException {
    final int bytesRead = source.read(buffer, offset, count);
    // The local bytesRead shadows the field, so this.bytesRead is needed for the running total.
    setBytesRead(this.bytesRead + Math.max(bytesRead, 0));
    return bytesRead;
  }
}

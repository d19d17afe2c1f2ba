package com.lanlenex.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Discards all outgoing data.
 */
public final class NullOutputStream extends OutputStream {
  /**
   * Every write discards its data without checking arguments.
   */
  @Override
  public void write(int oneByte) {
    // No op.
  }

  @Override
  public void write(byte[] buffer) throws IOException {
    // No op.
  }

  @Override
  public void write(byte[] buffer, int offset, int count) throws IOException {
    // No op.
  }

  /**
   * Because close does nothing, later writes are still accepted and dropped.
   */
  @Override
  public void close() throws IOException {
    // No op.
  }

  @Override
  public void flush() throws IOException {
    // No op.
  }
}

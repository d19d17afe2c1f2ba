package com.lanlenex.jsonite.stream;

/**
 * Interface for SAX-style consumers.
 */
public interface Consumer {

  /**
   * Receives stream events one at a time, in order.
   */
  void append(Token event) throws BrokenStreamException;



}

/*
 * Checked exception for SQL failures, carrying a message and optionally the underlying cause.
 */
package com.lanlenex.datastore.sql;

/**
 * A SQL error.
 */
public class SqlException extends Exception {

  public SqlException(String detailMessage) {
    super(detailMessage);
  }

  public SqlException(String detailMessage, Exception cause) {
    super(detailMessage, cause);
  }

  private static final long serialVersionUID = 1909423351408255638L;
}

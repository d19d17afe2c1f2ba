/*
 * Subclass of SqlException with the same two constructors, so handlers that catch SqlException
 * also receive it.
 */
package com.lanlenex.datastore.sql;

public class SqlOpenException extends SqlException {

  public SqlOpenException(String detailMessage) {
    super(detailMessage);
  }

  public SqlOpenException(String detailMessage, Exception cause) {
    super(detailMessage, cause);
  }

}

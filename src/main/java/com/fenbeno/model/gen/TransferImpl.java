/*
 * Maps each Transfer field onto a named entity property through EntityImpl's get, set, has and
 * remove property calls. The property names are the same column names that the SQL in
 * TransferSupport updates directly: attemptCount, lastAttempt, bytesTransferred and transferFlags.
 * If a constant here is renamed without changing that SQL, the two paths will write different
 * columns.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.TransferSupport;

public class TransferImpl extends TransferSupport {
  private static final String ATTEMPT_COUNT = "attemptCount";
  private static final String BYTES_TOTAL = "bytesTotal";
  private static final String BYTES_TRANSFERRED = "bytesTransferred";
  private static final String LAST_ATTEMPT = "lastAttempt";
  private static final String STATUS_CODE = "statusCode";
  private static final String TRANSFER_FLAGS = "transferFlags";
  private static final String URL = "url";

  @Override
  public int getAttemptCount() {
    // Returns 0 when the property is absent. The cast expects a stored Integer; any other boxed
    // type throws ClassCastException.
    return (Integer) getProperty(ATTEMPT_COUNT, 0);
  }

  @Override
  public long getBytesTotal() {
    // The long default 0l keeps the returned object a Long, so the cast holds when the property is
    // unset.
    return (Long) getProperty(BYTES_TOTAL, 0l);
  }

  @Override
  public long getBytesTransferred() {
    return (Long) getProperty(BYTES_TRANSFERRED, 0l);
  }

  @Override
  public long getLastAttempt() {
    return (Long) getProperty(LAST_ATTEMPT, 0l);
  }

  @Override
  public int getStatusCode() {
    return (Integer) getProperty(STATUS_CODE, 0);
  }

  @Override
  public int getTransferFlags() {
    return (Integer) getProperty(TRANSFER_FLAGS, 0);
  }

  @Override
  public String getUrl() {
    // Has no default, so it returns null when no URL was stored, as with transfers created by
    // TransferSupport.add.
    return (String) getProperty(URL);
  }

  /**
   * Only bytesTotal, bytesTransferred, statusCode and transferFlags have has-checks; attemptCount,
   * lastAttempt and url do not.
   */
  @Override
  public boolean hasBytesTotal() {
    return hasProperty(BYTES_TOTAL);
  }

  @Override
  public boolean hasBytesTransferred() {
    return hasProperty(BYTES_TRANSFERRED);
  }

  @Override
  public boolean hasStatusCode() {
    return hasProperty(STATUS_CODE);
  }

  @Override
  public boolean hasTransferFlags() {
    return hasProperty(TRANSFER_FLAGS);
  }

  @Override
  public void removeBytesTotal() {
    // After removal, the getter returns its default of 0 again.
    removeProperty(BYTES_TOTAL);
  }

  @Override
  public void removeBytesTransferred() {
    removeProperty(BYTES_TRANSFERRED);
  }

  @Override
  public void removeStatusCode() {
    removeProperty(STATUS_CODE);
  }

  @Override
  public void setAttemptCount(int attemptCount) {
    // The int is autoboxed to Integer, which matches the cast in getAttemptCount.
    setProperty(ATTEMPT_COUNT, attemptCount);
  }

  @Override
  public void setBytesTotal(long bytesTotal) {
    setProperty(BYTES_TOTAL, bytesTotal);
  }

  @Override
  public void setBytesTransferred(long bytesTransferred) {
    setProperty(BYTES_TRANSFERRED, bytesTransferred);
  }

  @Override
  public void setLastAttempt(long lastAttempt) {
    setProperty(LAST_ATTEMPT, lastAttempt);
  }

  @Override
  public void setStatusCode(int statusCode) {
    setProperty(STATUS_CODE, statusCode);
  }

  @Override
  public void setTransferFlags(int transferFlags) {
    setProperty(TRANSFER_FLAGS, transferFlags);
  }

  @Override
  public void setUrl(String url) {
    setProperty(URL, url);
  }
}

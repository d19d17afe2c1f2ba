/*
 * Creates, queries and deletes pending transfers of binaries in the datastore. The static helpers
 * create a Transfer under a binary's key with a flag value, find pending rows by a bitwise AND of
 * transferFlags against a mask, and delete a row by its id. The instance methods change the
 * attempt and progress columns with direct SQL updates on the row's _id. Subclasses supply the
 * property accessors.
 */
package com.fenbeno.model;

import android.database.sqlite.SQLiteStatement;

import com.dranoria.DatastoreHolder;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityImpl;
import com.lanlenex.datastore.Key;
import com.lanlenex.datastore.Query;
import com.lanlenex.datastore.QueryResult;
import com.lanlenex.datastore.RawQuery;
import com.lanlenex.util.Logger;

import java.io.IOException;

public abstract class TransferSupport extends EntityImpl implements DomainModel.Transfer {

  protected TransferSupport() {
  }

  /**
   * Requires the binary to already have a key; the new transfer reuses that key instead of getting
   * one of its own.
   */
  public static void add(DomainModel.Binary binary, int type) throws DataUnavailableException {
    final Key key = binary.getKey();
    if (key == null) {
      throw new NullPointerException("key");
    }
    final Datastore d = binary.getDatastore();
    final DomainModel.Transfer transfer = d.create(DomainModel.Transfer.class);
    transfer.setKey(key);
    transfer.setTransferFlags(type);
    d.put(transfer);
  }

  /**
   * Like add, but also stores the URL and uses the fixed flag value 4.
   */
  public static void addUrlDownload(DomainModel.Binary binary, String url) throws DataUnavailableException {
    if (url == null) {
      throw new NullPointerException("url");
    }
    final Key key = binary.getKey();
    if (key == null) {
      throw new NullPointerException("key");
    }
    final Datastore d = binary.getDatastore();
    final DomainModel.Transfer transfer = d.create(DomainModel.Transfer.class);
    transfer.setKey(key);
    transfer.setUrl(url);
    // A mask that includes bit 4 will match this row in the pending queries; for example, mask 6
    // matches because 4 & 6 = 4, while mask 1 does not.
    transfer.setTransferFlags(4);
    d.put(transfer);
  }

  /**
   * Returns a query for the transfers whose flags match the given mask.
   * @param managerIndex The flag mask of the respective transfer manager.
   */
  public static Query getPendingElements(int managerIndex) {
    return new RawQuery(pendingStmt(managerIndex));
  }

  public static boolean hasPendingTransfers(int managerIndex)
      throws DatastoreException {
    final Datastore d = DatastoreHolder.getDatastore();
    boolean result = false;
    // Appending limit 1 reduces the query to an existence check, so size is either 0 or 1.
    final QueryResult c = d.query(new RawQuery(pendingStmt(managerIndex) + " limit 1"),
                                           DomainModel.Transfer.class);
    try {
      result = c.size() > 0;
    } finally {
      // The result is closed even if size throws; a failure to close is only logged, so the
      // computed result is still returned.
      try {
        c.close();
      } catch (IOException e) {
        Logger.warn("Failed to close", e);
      }
    }
    return result;
  }

  private static String pendingStmt(int managerIndex) {
    // managerIndex is used as a bit mask rather than an index. For example, with mask 3, rows
    // flagged 1, 2 or 3 match and a row flagged 4 does not.
    final String filter = "(transferFlags & " + managerIndex + ") != 0";
    return "select _id from Transfer where " + filter;
  }

  public static void removeTransfer(Key key) throws DataUnavailableException {
    Logger.info("Removing transfer: " + key);
    final Datastore d = DatastoreHolder.getDatastore();
    // The key must be non-null. Its numeric id is concatenated into the SQL, and the statement is
    // closed in the finally block even if execute throws.
    final SQLiteStatement stmt = d.compileStatement("delete from Transfer where _id=" + key.getId());
    try {
      stmt.execute();
    } finally {
      stmt.close();
    }
  }

  @Override
  public void updateAttempts() throws DatastoreException {
    final Datastore d = getDatastore();
    final Key key = getKey();

    // The count is incremented inside SQL, so no read of the current value is needed. lastAttempt
    // is set to the current wall-clock time in milliseconds.
    final com.lanlenex.datastore.sql.SqlStatement stmt = com.lanlenex.datastore.sql.SqlStatement.create("update Transfer set lastAttempt=?, attemptCount=attemptCount+1 where _id=?",
        System.currentTimeMillis(),
        key.getId());

    d.execute(stmt);
  }

  @Override
  public void updateProgress(long progress) throws DatastoreException {
    final Datastore d = getDatastore();
    final Key key = getKey();

    // Overwrites bytesTransferred with the given total; the value is not added to the stored one.
    final com.lanlenex.datastore.sql.SqlStatement stmt = com.lanlenex.datastore.sql.SqlStatement.create("update Transfer set bytesTransferred=? where _id=?",
        progress,
        key.getId());

    d.execute(stmt);
  }
}

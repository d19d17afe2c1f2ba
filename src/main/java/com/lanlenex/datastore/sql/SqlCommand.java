/*
 * Extends SqlFragment without adding any members, serving only as a type marker.
 */
package com.lanlenex.datastore.sql;

public interface SqlCommand extends SqlFragment {

}

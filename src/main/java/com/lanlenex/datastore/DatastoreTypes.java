/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanlenex.datastore;

public final class DatastoreTypes {

}

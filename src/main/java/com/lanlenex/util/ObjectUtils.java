package com.lanlenex.util;

import androidx.core.util.ObjectsCompat;

/**
 * Provides utility functions for objects.
 */
public final class ObjectUtils {

  /**
   * Returns null for null or a mismatched type instead of throwing ClassCastException.
   */
  public static <T> T cast(Object object, Class<T> type) {
    return object != null && type.isInstance(object) ? type.cast(object) : null;
  }

  /**
   * Checks whether two objects are equal. This method takes null values
   * into account.
   *
   * @param a The first object to compare.
   * @param b The second object to compare.
   * @return <code>true</code> if the given objects are equal or both null.
   */
  public static boolean equal(Object a, Object b) {
    return ObjectsCompat.equals(a, b);
  }

  /**
   * message becomes the NullPointerException text. obj is returned so the check can be used
   * inline.
   */
  public static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}

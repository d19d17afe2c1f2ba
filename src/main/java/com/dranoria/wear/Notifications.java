/*
 * Holds notification id constants; TRACKING is 1.
 */
package com.dranoria.wear;

public interface Notifications {
  int TRACKING = 1;
}

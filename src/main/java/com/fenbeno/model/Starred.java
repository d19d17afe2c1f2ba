/*
 * Lets an object report and change whether it is starred.
 */
package com.fenbeno.model;

import androidx.annotation.Keep;

@Keep
public interface Starred {

    boolean isStarred();

    void setStarred(boolean starred);
}

/*
 * Exposes a Long id, mapped to the _id column, for get and set.
 */
package com.lanlenex.util;

import androidx.annotation.Keep;

@Keep
public interface HasId {

    @ColumnName("_id")
    Long getId();

    @ColumnName("_id")
    void setId(final Long value);
}

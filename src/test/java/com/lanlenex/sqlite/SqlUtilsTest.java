package com.lanlenex.sqlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SqlUtilsTest {

    @Entity(ssp = "places")
    public static class Place {
        public long getId() {
            return 0;
        }
    }

    /** A class annotated itself, as the connection's scan accepts it, is its own entity definition. */
    @Test
    public void entityAnnotatedOnItsClassIsFound() {
        assertEquals(Place.class, SqlUtils.findEntity(Place.class));
    }
}

package com.lanlenex.jsonite.stream;

/**
* The type of the stream event.
*
*/
public enum EventType {

    /**
     * Declaration order fixes ordinal() values, so reordering constants changes ordinal-based
     * comparisons.
     */
    START_OBJECT,
    MEMBER_NAME,
    END_OBJECT,
    START_ARRAY,
    END_ARRAY,
    PRIMITIVE,
    UNDEFINED

}

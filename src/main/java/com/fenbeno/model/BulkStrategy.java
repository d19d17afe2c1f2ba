package com.fenbeno.model;

/**
 * Whether a tile source allows the bulk download of its tiles.
 */
public enum BulkStrategy {
    UNBOUND,
    REJECT
}

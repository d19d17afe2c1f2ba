package com.fenbeno.model;

/**
 * An object that is identified by a Uri: the same role as {@link UriProvider}.
 */
public interface HasUri extends UriProvider {
}

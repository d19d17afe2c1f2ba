package com.lanlenex.bind;

/**
 * A {@link Latch} for a view id; subclasses call {@code id(int)} in their constructor.
 */
public class ViewSelector extends Latch {
}

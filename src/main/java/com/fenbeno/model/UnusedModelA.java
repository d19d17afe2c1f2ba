/*
 * Empty final class with no fields or methods.
 */
package com.fenbeno.model;

public final class UnusedModelA {
}

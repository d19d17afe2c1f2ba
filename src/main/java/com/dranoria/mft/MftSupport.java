/*
 * Subclass of ContainerBuilder that adds no members of its own.
 */
package com.dranoria.mft;

public class MftSupport extends ContainerBuilder {
}

/*
 * Declares an empty final class with no members or behavior.
 */
package com.dranoria.billing;

public final class BillingNoOp {

}

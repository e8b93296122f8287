/*
 * Declares an empty marker interface with no methods in the billing package.
 */
package ru.melrarix.billing;

public interface BillingCallback {
}

/*
 * Declares an empty class in the billing package, with no members.
 */
package it.brinotor.billing

class ARTestUtils {

}

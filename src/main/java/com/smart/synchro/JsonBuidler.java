/*
 * Declares an empty interface with no methods, and none of these classes implements it.
 */
package com.smart.synchro;

public interface JsonBuidler {
}

/*
 * Declares a listener type that has no methods to implement.
 */
package com.km.fantasyframes.listener;

public interface DialogActionListener {
}

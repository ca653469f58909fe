/*
 * Stand-in for the Cast Companion Library (not served): thrown when the connection to the cast
 * device is suspended for a while.
 */
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
    public TransientNetworkDisconnectionException() {
        super("The connection to the cast device is suspended");
    }
}

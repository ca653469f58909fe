/*
 * Stand-in for the Cast Companion Library (not served): thrown when a call needs a cast device
 * and none is connected.
 */
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
    public NoConnectionException() {
        super("No cast device is connected");
    }
}

/*
 * Declares no members; the private constructor prevents creating instances.
 */
package com.evrerel.mediaplayer;

public final class Constants {

    private Constants() {}

}

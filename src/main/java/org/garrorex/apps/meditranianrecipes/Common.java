/*
 * Holds one public static int that any class can read or change.
 */
package org.garrorex.apps.meditranianrecipes;

public class Common {
    public static int AttemptsWithoutRating = 1;
}

/*
 * Declares an empty public class with no fields or methods.
 */
package co.talrolor.surface.allbdnewspapers;

public class StringTracker {
}

/*
 * Declares a final class that has no members at all.
 */
package com.ralnerel.swapps.launcherwear;

public final class PhoneActivityConstants {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorvitia.wallet.utils;

public final class PlaceholderUtilsB {

}

/*
 * Declares an empty final class; it holds no fields or methods.
 */
package com.lorvitia.wallet.ui.activities;

public final class ActivityExtrasKeys {
}

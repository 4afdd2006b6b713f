/*
 * Declares an empty final class; no constants or methods are defined.
 */
package com.lorvitia.wallet.ui.activities;

public final class ActivityResultCodes {
}

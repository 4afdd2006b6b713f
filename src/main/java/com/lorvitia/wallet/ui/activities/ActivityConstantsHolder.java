/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.lorvitia.wallet.ui.activities;

public final class ActivityConstantsHolder {
}

/*
 * Declares an empty final class with no members of any kind.
 */
package com.lorvitia.wallet.ui.activities;

public final class ActivityLaunchHelper {
}

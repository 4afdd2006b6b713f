package com.lorvitia.wallet.utils;

/**
 * Formatting helpers. The HCE service imports this class but calls none of its members yet.
 */
public class FormatUtil {
}

/*
 * Declares a bottom-sheet dialog fragment with no behavior of its own.
 */
package com.lorvitia.wallet.views;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TestDialog extends BottomSheetDialogFragment {
}

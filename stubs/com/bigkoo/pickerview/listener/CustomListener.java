// Stand-in for CustomListener of Android-PickerView (com.bigkoo.pickerview), which no package
// registry serves: called once with the view inflated from the custom layout, to wire it up.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

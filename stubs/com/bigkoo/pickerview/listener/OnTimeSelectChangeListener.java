// Stand-in for OnTimeSelectChangeListener of Android-PickerView (com.bigkoo.pickerview), which no
// package registry serves: called with the new date each time a wheel moves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

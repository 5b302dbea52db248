package com.dralato.tomcheila.Settings;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * The picker SettingsFragment shows in its max round-up dialog.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
    }
}

package com.dralato.tomcheila.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical container for a labelled input field.
 */
public class FloatLabelLayout extends LinearLayout {

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

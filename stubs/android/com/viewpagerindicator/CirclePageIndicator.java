// Stand-in for ViewPagerIndicator's CirclePageIndicator: an empty view (the app only declares a field of it).
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

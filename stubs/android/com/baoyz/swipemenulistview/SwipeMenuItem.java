// Stand-in for SwipeMenuListView's SwipeMenuItem: one action of a row's menu, shown by its icon.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setIcon(int resId) {
        icon = context.getDrawable(resId);
    }

    public void setBackground(Drawable background) {
    }

    public void setWidth(int width) {
    }
}

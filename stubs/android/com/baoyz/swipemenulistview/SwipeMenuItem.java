// Stand-in for SwipeMenuListView's SwipeMenuItem: one action of a row menu (title and/or icon).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int resId) {
        this.icon = resId == 0 ? null : context.getDrawable(resId);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    String getTitle() {
        return title;
    }

    Drawable getIcon() {
        return icon;
    }
}

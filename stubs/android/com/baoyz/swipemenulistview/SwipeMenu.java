// Stand-in for SwipeMenuListView's SwipeMenu: the list of items shown for one row.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context context;
    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

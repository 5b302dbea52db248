// Stand-in for SwipeMenuListView: a ListView whose row menu opens on a long press instead of a
// swipe. The menu the SwipeMenuCreator builds for the row is listed in a dialog, each item shown by
// its icon; picking one calls onMenuItemClick(position, menu, index).
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting another long-click listener on this view replaces this one, so the menu no
        // longer opens.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return menuCreator != null && showMenu(position);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    private boolean showMenu(final int position) {
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        CharSequence[] labels = new CharSequence[menu.items.size()];
        for (int i = 0; i < labels.length; i++) {
            SpannableString label = new SpannableString("Item " + (i + 1));
            SwipeMenuItem item = menu.items.get(i);
            item.icon.setBounds(0, 0, item.icon.getIntrinsicWidth(), item.icon.getIntrinsicHeight());
            label.setSpan(new ImageSpan(item.icon), 0, label.length(), 0);
            labels[i] = label;
        }
        new AlertDialog.Builder(getContext()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                // Unlike SwipeMenuListView, which keeps its menu open when the listener returns
                // true, this dialog closes after any pick.
                onMenuItemClickListener.onMenuItemClick(position, menu, index);
            }
        }).show();
        return true;
    }
}

// Stand-in for SwipeMenuListView: a ListView whose row menu is opened by a long press instead of a
// swipe. The row's SwipeMenu is built through the SwipeMenuCreator and its items (titles, or the icon
// when there is no title) are listed in an AlertDialog; picking one calls
// onMenuItemClick(position, menu, index). No creator, or an empty menu, means no menu.
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnItemLongClickListener appLongClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (appLongClickListener != null
                        && appLongClickListener.onItemLongClick(parent, view, position, id)) {
                    return true;
                }
                return showMenu(position);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /** Keeps the menu on long press: the app's listener runs first and the menu opens if it does not consume the press. */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.appLongClickListener = listener;
    }

    private boolean showMenu(final int position) {
        ListAdapter adapter = getAdapter();
        if (menuCreator == null || adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
        menuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labelOf(items.get(i), i);
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                })
                .show();
        return true;
    }

    private static CharSequence labelOf(SwipeMenuItem item, int index) {
        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            return item.getTitle();
        }
        String text = "Item " + (index + 1);
        Drawable icon = item.getIcon();
        if (icon == null) {
            return text;
        }
        // The icon is drawn in place of the text; the text stays readable for accessibility and tests.
        Drawable copy = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
        int w = copy.getIntrinsicWidth() > 0 ? copy.getIntrinsicWidth() : 48;
        int h = copy.getIntrinsicHeight() > 0 ? copy.getIntrinsicHeight() : 48;
        copy.setBounds(0, 0, w, h);
        SpannableString label = new SpannableString(text);
        label.setSpan(new ImageSpan(copy), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }
}

/*
 * Checks only that WithDrawHistoryActivity starts under Robolectric and shows "Withdraw History"
 * as its title.
 */
package com.dralato.tomcheila.History;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithDrawHistoryActivityTest {

    @Test
    public void theScreenOpensWithItsLayout() {
        WithDrawHistoryActivity activity = Robolectric.setupActivity(WithDrawHistoryActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The title is taken to be the first view inside the first child of the content frame.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Withdraw History", title.getText().toString());
    }
}

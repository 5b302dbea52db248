/*
 * Withdraw history screen: it sets the activity_with_draw_history layout on top of BaseActivity
 * and adds no behavior of its own.
 */
package com.dralato.tomcheila.History;

import android.os.Bundle;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.util.BaseActivity;

public class WithDrawHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_history);
    }
}

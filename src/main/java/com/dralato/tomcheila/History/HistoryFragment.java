/*
 * Hosts the history menu, where tapping the charity or round-up entry opens RoundupHistoryActivity
 * with a title and a transfer status of 1. The receiving activity uses the title to choose its
 * mode, and the status selects its success tab. onCreateView inflates the layout, binds both text
 * views, then attaches one shared click listener.
 */
package com.dralato.tomcheila.History;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralato.tomcheila.R;

public class HistoryFragment extends Fragment {
    TextView textCharityTrancation;
    TextView textViewRoundUpTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_history, container, false);

        // initControls must run before setListeners, because setListeners dereferences the fields
        // that initControls assigns.
        initControls(view);
        setListeners();
        return view;
    }

    private void initControls(View view) {
        textCharityTrancation = (TextView) view.findViewById(R.id.txtCharityTransaction);
        textViewRoundUpTransaction = (TextView) view.findViewById(R.id.txtRoundupTransaction);
    }

    private void setListeners() {
        textCharityTrancation.setOnClickListener(OnClickListener);
        textViewRoundUpTransaction.setOnClickListener(OnClickListener);
    }

    /**
     * One listener serves both entries and branches on the clicked view's id. The two intents
     * differ only in title: the activity maps the round-up string to link type 1 and any other
     * title to 3.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtCharityTransaction:
                    Intent oIntent1 = new Intent(getActivity(), RoundupHistoryActivity.class);
                    oIntent1.putExtra(RoundupHistoryActivity.ACTIVITY_TITLE, getString(R.string.history_charity_transaction));
                    oIntent1.putExtra(RoundupHistoryActivity.TRANSFER_STATUS, 1);
                    startActivity(oIntent1);
                    break;
                case R.id.txtRoundupTransaction:
                    Intent oIntent2 = new Intent(getActivity(), RoundupHistoryActivity.class);
                    oIntent2.putExtra(RoundupHistoryActivity.ACTIVITY_TITLE, getString(R.string.round_up_transaction));
                    oIntent2.putExtra(RoundupHistoryActivity.TRANSFER_STATUS, 1);
                    startActivity(oIntent2);
                    break;
            }

        }

    };
}

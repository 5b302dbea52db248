/*
 * Takes the donation reply off the event bus once and fills four text views with its charity name,
 * amount, transaction id and link. Removing the sticky event as it is read means a later opening
 * of this screen finds nothing and shows the layout's own text.
 */
package com.dralato.tomcheila.Donate;

import android.os.Bundle;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.DonateStateModel;
import com.dralato.tomcheila.util.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Shows the reply to a one-time donation, which DonateActivity posts as a sticky event.
 */
public class DonateConfirmation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_confirmation);
        // removeStickyEvent returns null when nothing was posted; that case and a null response
        // both leave every field at its layout default.
        DonateActivity.EventResponseModel event = EventBus.getDefault().removeStickyEvent(DonateActivity.EventResponseModel.class);
        if (event != null && event.response != null) {
            DonateStateModel.Response response = event.response;
            ((TextView) findViewById(R.id.txtCharityName)).setText(response.getCharityName());
            ((TextView) findViewById(R.id.txtAmount)).setText("$" + response.getTransactionAmount());
            ((TextView) findViewById(R.id.txtTransactionId)).setText(response.getTransactionId());
            ((TextView) findViewById(R.id.txtLink)).setText(response.getLink());
        }
    }
}

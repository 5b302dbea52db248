/*
 * Dialog that collects a pin and delivers it through EventBus rather than a listener, so any
 * screen registered for CallbackFromDialog receives it. It extends the framework DialogFragment,
 * so callers show it with the platform fragment manager, not the support one.
 */
package com.dralato.tomcheila.newbanklogin;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dralato.tomcheila.R;

import de.greenrobot.event.EventBus;

/**
 * Asks for the bank's pin before a pin-first login, and posts it as a CallbackFromDialog.
 */
public class DialogPinCode extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Enter your pin");
        View view = inflater.inflate(R.layout.dialog_pin_code, container, false);
        final EditText edtPin = (EditText) view.findViewById(R.id.edtPin);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pin is trimmed but not checked, so an empty field posts an empty string, and
                // subscribers must handle that case.
                EventBus.getDefault().post(new CallbackFromDialog(edtPin.getText().toString().trim()));
                dismiss();
            }
        });
        return view;
    }
}

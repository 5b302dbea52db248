/*
 * Shows a titleless, cancelable activation notice whose OK button only dismisses it, and clears
 * the saved account-prompt flag as soon as its view is built.
 */
package com.dralato.tomcheila.updated;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.util.PreferenceUtil;

public class DialogActivation extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activation, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        preferenceUtil = new PreferenceUtil(getActivity());
        btnOk= (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivation.this.dismiss();
            }
        });
        // The flag is cleared when the view is created, not when OK is tapped, so the prompt
        // counts as shown even if the user cancels it.
        preferenceUtil.setAccountPromptShowActivated(getActivity(), false);

        return view;
    }

    PreferenceUtil preferenceUtil;
    Button btnOk;
}

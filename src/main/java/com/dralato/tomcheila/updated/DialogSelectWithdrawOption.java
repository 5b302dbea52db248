/*
 * Offers a choice between bank and credit card in a titleless dialog and reports the choice to a
 * listener as an index. setListener() must be called before the user taps either option, because
 * the click handler calls the listener without a null check. Cancel only dismisses, and for the
 * other two rows the dialog closes before the listener runs.
 */
package com.dralato.tomcheila.updated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.util.PreferenceUtil;

public class DialogSelectWithdrawOption extends DialogFragment {

    /**
     * Indices passed to the listener: 1 for the credit card row and 0 for the bank row. They are
     * public static but not final, so changing them changes what every later tap reports.
     */
    public static int CreditCardIndex = 1;
    public static int BankIndex = 0;
    TextView txtBank,txtCreditCard,txtCancel;
    PreferenceUtil preferenceUtil;

    View view;
    ProgressBar progressBar;

    public interface OnDialogClickListener{
        void onClick(int identifier);
    }

    OnDialogClickListener onDialogClickListener;

    public DialogSelectWithdrawOption(){}

    public void setListener(OnDialogClickListener onDialogClickListener){
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_withdrawcard,container,false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cancel is turned off, so back presses and outside taps do not close the dialog; only its
        // three rows do.
        setCancelable(false);
        initControls();
        setListeners();

        return view;
    }

    private void initControls() {
        preferenceUtil = new PreferenceUtil(getActivity());
        txtBank = (TextView) view.findViewById(R.id.txtBank);
        txtCreditCard = (TextView) view.findViewById(R.id.txtCreditCard);
        txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar2);
    }

    /**
     * Hides the bank row and its divider, so it may only be called after onCreateView() has built
     * the view.
     */
    public void hideBackOption(){
        txtBank.setVisibility(View.GONE);
        view.findViewById(R.id.view1).setVisibility(View.GONE);
    }
    private void setListeners() {
        txtBank.setOnClickListener(onClickListeners);
        txtCreditCard.setOnClickListener(onClickListeners);
        txtCancel.setOnClickListener(onClickListeners);
    }

    private View.OnClickListener onClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.txtBank:
                    dismiss();
                    onDialogClickListener.onClick(BankIndex);
                    break;
                case R.id.txtCreditCard:
                    dismiss();
                    onDialogClickListener.onClick(CreditCardIndex);
                    break;
                case R.id.txtCancel:
                    dismiss();
                    break;

            }
        }
    };
}

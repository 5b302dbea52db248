/*
 * Shows a non-cancelable dialog whose date picker will not go before the current time, and reports
 * the choice to one listener. OK formats the picked date as year-month-day with zero-padded month
 * and day and passes it to onButtonClick; Cancel passes null. setListeners must be called before
 * either button is tapped, because both paths call the listener without a null check.
 */
package com.dralato.tomcheila.roundsup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.dralato.tomcheila.R;

import java.util.Calendar;

public class DialogAutoRoundDateSelection extends DialogFragment {
    DatePicker datePicker;
    Button bOK;
    Button bCancel;
    onEventClick onEventClick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auto_roundup_date_selection, container, false);
        // requestFeature has to happen before the dialog's content is set, so it is done here
        // before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initControls(view);
        return view;
    }

    private void initControls(View view) {
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2013);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The minimum is one second before now, so earlier days cannot be picked.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        bOK = (Button) view.findViewById(R.id.btnOk);
        bCancel = (Button) view.findViewById(R.id.btnCancel);
        bOK.setOnClickListener(onClick);
        bCancel.setOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    // A null date tells the listener that the user cancelled.
                    onEventClick.onButtonClick(null);
                    dismiss();
                    break;
                case R.id.btnOk:
                    // DatePicker months are zero-based
                    String startMonth;
                    // Month indexes 0 to 8 become months 1 to 9 and need a leading zero: index 8
                    // gives "09", while index 9 gives "10".
                    if (datePicker.getMonth() < 9) {
                        startMonth = "0" + (datePicker.getMonth() + 1);
                    } else startMonth = "" + (datePicker.getMonth() + 1);

                    String startDate;
                    if (datePicker.getDayOfMonth() <= 9) {
                        startDate = "0" + datePicker.getDayOfMonth();
                    } else startDate = "" + datePicker.getDayOfMonth();
                    // Month and day are zero-padded: month index 2 and day 5 give
                    // "<year>-03-05".
                    String selectedDate = datePicker.getYear() + "-" + startMonth + "-" + startDate;
                    System.out.println(selectedDate);
                    onEventClick.onButtonClick(selectedDate);
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Keeps a single listener, and a later call replaces the earlier one.
     */
    public void setListeners(onEventClick onEventClick) {
        this.onEventClick = onEventClick;
    }

    public interface onEventClick {
        void onButtonClick(String dateStart);
    }


}

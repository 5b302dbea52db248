// Stand-in for card.io's CardIOActivity: instead of a camera scanner it shows a plain form built in
// code (card number, expiry month, expiry year, CVV, cardholder name, "Done" and "Cancel" buttons).
// "Done" returns RESULT_OK with a CreditCard in EXTRA_SCAN_RESULT; "Cancel" or back gives RESULT_CANCELED.
// Fields not asked for through the EXTRA_REQUIRE_* extras are hidden and come back empty ("" or 0).
// "Done" with an empty card number shows an error on that field and stays open.
// Views can be found by the ID_* ids or by the tags "cardNumber", "expiryMonth", "expiryYear",
// "cvv", "cardholderName", "done" and "cancel".
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class CardIOActivity extends Activity {
    public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
    public static final String EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV";
    public static final String EXTRA_REQUIRE_POSTAL_CODE = "io.card.payment.requirePostalCode";
    public static final String EXTRA_REQUIRE_CARDHOLDER_NAME = "io.card.payment.requireCardholderName";
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    public static final int ID_CARD_NUMBER = 0x0CAD0001;
    public static final int ID_EXPIRY_MONTH = 0x0CAD0002;
    public static final int ID_EXPIRY_YEAR = 0x0CAD0003;
    public static final int ID_CVV = 0x0CAD0004;
    public static final int ID_CARDHOLDER_NAME = 0x0CAD0005;
    public static final int ID_DONE = 0x0CAD0006;
    public static final int ID_CANCEL = 0x0CAD0007;

    private EditText cardNumber;
    private EditText expiryMonth;
    private EditText expiryYear;
    private EditText cvv;
    private EditText cardholderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);

        cardNumber = addField(form, ID_CARD_NUMBER, "cardNumber", "Card number", InputType.TYPE_CLASS_NUMBER, true);
        boolean expiry = intent.getBooleanExtra(EXTRA_REQUIRE_EXPIRY, false);
        expiryMonth = addField(form, ID_EXPIRY_MONTH, "expiryMonth", "Expiry month (MM)", InputType.TYPE_CLASS_NUMBER, expiry);
        expiryYear = addField(form, ID_EXPIRY_YEAR, "expiryYear", "Expiry year (YYYY)", InputType.TYPE_CLASS_NUMBER, expiry);
        cvv = addField(form, ID_CVV, "cvv", "CVV", InputType.TYPE_CLASS_NUMBER,
                intent.getBooleanExtra(EXTRA_REQUIRE_CVV, false));
        cardholderName = addField(form, ID_CARDHOLDER_NAME, "cardholderName", "Cardholder name",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                intent.getBooleanExtra(EXTRA_REQUIRE_CARDHOLDER_NAME, false));

        Button done = addButton(form, ID_DONE, "done", "Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        Button cancel = addButton(form, ID_CANCEL, "cancel", "Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
        setResult(RESULT_CANCELED);
    }

    private EditText addField(LinearLayout form, int id, String tag, String hint, int inputType, boolean shown) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setTag(tag);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        field.setVisibility(shown ? View.VISIBLE : View.GONE);
        form.addView(field, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    private Button addButton(LinearLayout form, int id, String tag, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setTag(tag);
        button.setText(text);
        form.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void onDone() {
        String number = textOf(cardNumber).replaceAll("[\\s-]", "");
        if (number.isEmpty()) {
            cardNumber.setError("Enter the card number");
            return;
        }
        CreditCard card = new CreditCard(number, intOf(expiryMonth), intOf(expiryYear),
                textOf(cvv), textOf(cardholderName));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, card));
        finish();
    }

    private static String textOf(EditText field) {
        if (field.getVisibility() != View.VISIBLE) {
            return "";
        }
        return field.getText().toString().trim();
    }

    private static int intOf(EditText field) {
        try {
            return Integer.parseInt(textOf(field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

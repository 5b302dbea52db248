// Stand-in for card.io's CardIOActivity, a camera card scanner: a plain form built in code (card
// number, expiry month and year, CVV, cardholder name) whose "Done" button returns RESULT_OK with a
// CreditCard holding what was typed in EXTRA_SCAN_RESULT. Back gives RESULT_CANCELED. The views
// carry the ID_* ids.
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CardIOActivity extends Activity {
    /**
     * These extras are never read here: the form always shows the same five fields and has no
     * postal code field.
     */
    public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
    public static final String EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV";
    public static final String EXTRA_REQUIRE_POSTAL_CODE = "io.card.payment.requirePostalCode";
    public static final String EXTRA_REQUIRE_CARDHOLDER_NAME = "io.card.payment.requireCardholderName";
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    public static final int ID_CARD_NUMBER = 1;
    public static final int ID_EXPIRY_MONTH = 2;
    public static final int ID_EXPIRY_YEAR = 3;
    public static final int ID_CVV = 4;
    public static final int ID_CARDHOLDER_NAME = 5;
    public static final int ID_DONE = 6;

    private LinearLayout form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        addField(ID_CARD_NUMBER, "Card number", InputType.TYPE_CLASS_NUMBER);
        addField(ID_EXPIRY_MONTH, "Expiry month (MM)", InputType.TYPE_CLASS_NUMBER);
        addField(ID_EXPIRY_YEAR, "Expiry year (YYYY)", InputType.TYPE_CLASS_NUMBER);
        addField(ID_CVV, "CVV", InputType.TYPE_CLASS_NUMBER);
        addField(ID_CARDHOLDER_NAME, "Cardholder name", InputType.TYPE_CLASS_TEXT);
        Button done = new Button(this);
        done.setId(ID_DONE);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike card.io, nothing is checked: any typed number or expiry is returned, and
                // an empty month or year becomes 0.
                CreditCard card = new CreditCard(text(ID_CARD_NUMBER), number(ID_EXPIRY_MONTH), number(ID_EXPIRY_YEAR),
                        text(ID_CVV), text(ID_CARDHOLDER_NAME));
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, card));
                finish();
            }
        });
        form.addView(done);
        setContentView(form);
    }

    private void addField(int id, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(inputType);
        form.addView(field);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private int number(int id) {
        String text = text(id);
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}

/*
 * Collects a home address and submits it, with the stored first and last names, as a
 * customer-creation request. A zip code entered on screen or restored from preferences triggers a
 * geocoding lookup that fills the city, state and country fields. onCreate runs findViews,
 * fillViews and setListner in that order, because the other two use the view fields that findViews
 * assigns. The Next button calls createCustomerAccount, which encrypts the fields and sends them
 * through RetroClient. Depending on the two status codes in the reply, the screen moves on to
 * sign-up, returns to login, or stays here with the button restored. The timer field is shared by
 * the zip-code watcher and onDestroy, which cancels any lookup still waiting.
 */
package com.dralato.tomcheila.updated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.login.LoginCategoryActivity;
import com.dralato.tomcheila.rest.model.ZipcodeAddressModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.retrofit.ServiceApi;
import com.dralato.tomcheila.updated.model.Stripe;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.RSAEncrypt;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressInfoActivity extends BaseActivity implements View.OnClickListener {

    /*this activity is used to create stripe account*/

    private EditText edtHomeAddress1, edtHomeAddress2, edtCity, edtState,
            edtCountry, edtFloatZipCode;
    /**
     * btnNext and progressBar1 are shown in turn: the bar replaces the button while a request is
     * in flight.
     */
    private Button btnNext;
    private ProgressBar progressBar1;
    /**
     * Holds the pending zip lookup; it is replaced on each qualifying edit and cancelled in
     * onDestroy.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bowl_add_updated);
        findViews();
        // fillViews runs before setListner, so putting the saved zip code into the field does not
        // fire the watcher; fillViews starts that first lookup itself.
        fillViews();
        setListner();
    }

    private void setListner() {
        edtFloatZipCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                try {
                    // A lookup is scheduled only once the field holds 4 or more characters. Each
                    // edit at that length or longer cancels the pending lookup and starts a new
                    // Timer with its own 2000 ms lookup, so typing "12345" queues one lookup.
                    if (s.toString().length() >= 4) {
                        if (timer != null) timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // s is the live Editable, so the text read here is what the field
                                // holds when the timer fires, not when the lookup was scheduled.
                                getDetailsFromZipCode(s.toString());

                                // Hide the keyboard if a view has focus
                                View view = AddressInfoActivity.this.getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) AddressInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }

                            }

                        }, 2000);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a lookup that is still waiting from running after the screen has
        // been destroyed.
        if (timer != null) timer.cancel();
    }

    private void fillViews() {

        edtHomeAddress1.setText(preferenceUtil.getAddress());
        edtFloatZipCode.setText(preferenceUtil.getZip());
        // An empty saved zip skips the lookup; because the watcher is not attached yet, this is
        // the only lookup at startup.
        if (preferenceUtil.getZip().length() > 0) {
            getDetailsFromZipCode(preferenceUtil.getZip());
        }

        Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(
                getResources().getString(R.string.please_complete_the_following_with_url));

        // Opens the "Why do we need this" page in CommonWebViewActivity; updateDrawState
        // underlines the span and tints it with the login field colour.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent in = new Intent(AddressInfoActivity.this,
                        CommonWebViewActivity.class);
                in.putExtra("Title", "Why do we need this");
                in.putExtra("URL", getResources().getString(R.string.why_we_need_this_URL));
                startActivity(in);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.login_edt_user_password_color));
            }
        };

        // Same as the span above, but it opens the security page.
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent in = new Intent(AddressInfoActivity.this,
                        CommonWebViewActivity.class);
                in.putExtra("Title", "Security");
                in.putExtra("URL", getResources().getString(R.string.security_url));
                startActivity(in);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.login_edt_user_password_color));
            }
        };

        // The offsets index into the please_complete_the_following_with_url string and the end is
        // exclusive, so the first span covers 17 characters (97 to 113) and the second covers 8
        // (126 to 133); changing that string's text means moving these offsets to match.
        WordtoSpan.setSpan(clickableSpan, 97, 114, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(clickableSpan2, 126, 134, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final TextView tv = (TextView) findViewById(R.id.textPleaseEnter);
        // LinkMovementMethod routes taps on the text to the spans' onClick; without it the spans
        // are drawn but do not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(WordtoSpan, TextView.BufferType.SPANNABLE);

    }

    private void findViews() {


        edtHomeAddress1 = (EditText) findViewById(R.id.edtHomeAddress1);
        edtHomeAddress2 = (EditText) findViewById(R.id.edtHomeAddress2);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtState);
        edtCountry = (EditText) findViewById(R.id.edtCountry);
        edtFloatZipCode = (EditText) findViewById(R.id.edtFloatZipCode);
        btnNext = (Button) findViewById(R.id.btnNext);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        // btnNext is the only view given this activity as its click listener, which is why onClick
        // checks only for that view.
        btnNext.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            if (isValid()) {
                createCustomerAccount();
            }
        }
    }

    private void getDetailsFromZipCode(String zipcode) {
        // A new adapter is built for every lookup. It points at the endpoint from the
        // tomcheila.maps.endpoint system property, or the default when that property is unset, and
        // logs requests at FULL level.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("tomcheila.maps.endpoint", "http://maps.googleapis.com/maps/api/"))
                .setLogLevel(RestAdapter.LogLevel.FULL).build();

        ServiceApi methods = restAdapter.create(ServiceApi.class);

        // The "country:US" filter limits results to US addresses; the answer arrives
        // asynchronously in the Callback below.
        methods.GetAddressDetails(zipcode, true, "country:US",
                new Callback<ZipcodeAddressModel>() {
                    @Override
                    public void success(ZipcodeAddressModel zipcodeAddressModel,
                                        Response response) {
                        // The form changes only on an OK status with at least three address
                        // components in the first result; any other status leaves the fields as
                        // they were.
                        if (zipcodeAddressModel.getStatus().equalsIgnoreCase("OK")) {
                            if (zipcodeAddressModel.getResults().get(0)
                                    .getAddressComponents().size() >= 3) {
                                // Component 1 is taken as the city.
                                if (zipcodeAddressModel.getResults().get(0)
                                        .getAddressComponents().get(1)
                                        .getLongName() != null) {
                                    edtCity.setText(zipcodeAddressModel.getResults()
                                            .get(0).getAddressComponents().get(1)
                                            .getLongName());
                                }
                                // The state is written only when a fourth component exists with
                                // both names set, for example long name Texas and short name TX
                                // give "Texas, TX". With exactly three components, city and
                                // country are set and the state is left unchanged.
                                if (zipcodeAddressModel.getResults().get(0)
                                        .getAddressComponents().size() > 3
                                        && zipcodeAddressModel.getResults().get(0)
                                        .getAddressComponents().get(3)
                                        .getLongName() != null
                                        && zipcodeAddressModel.getResults().get(0)
                                        .getAddressComponents().get(3)
                                        .getShortName() != null) {
                                    edtState.setText(zipcodeAddressModel.getResults()
                                            .get(0).getAddressComponents().get(3)
                                            .getLongName()
                                            + ", "
                                            + zipcodeAddressModel.getResults()
                                            .get(0).getAddressComponents()
                                            .get(3).getShortName());
                                }
                                // Set to a fixed value whenever the component-count check passes,
                                // whatever the components contain.
                                edtCountry.setText("United States");
                            }
                        }
                    }

                    // A failed lookup leaves every field unchanged and shows nothing.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }


    private boolean isValid() {
        return true;
    }


    private void createCustomerAccount() {
        // Hiding the button keeps it from being tapped again while this request is in flight; each
        // branch of the reply handling and the failure callback show it again.
        progressBar1.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
        // The RetroClient static fields are filled from stored preferences before getServiceApi is
        // called, so the request goes out after they hold this user's values.
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.st = preferenceUtil.getST();
        RetroClient.type = RetroClient.CommonHeader;

        // Each address and name field is encrypted on its own; the zip code is sent as the
        // postal code.
        RSAEncrypt rsaEncrypt = new RSAEncrypt(AddressInfoActivity.this);
        String name = rsaEncrypt.getEncryptedString(preferenceUtil.getUserName());
        String lname = rsaEncrypt.getEncryptedString(preferenceUtil.getLastName());
        String street1 = rsaEncrypt.getEncryptedString(edtHomeAddress1.getText().toString());
        String street2 = rsaEncrypt.getEncryptedString(edtHomeAddress2.getText().toString());
        String postalCode = rsaEncrypt.getEncryptedString(edtFloatZipCode.getText().toString());
        String statename = rsaEncrypt.getEncryptedString(edtState.getText().toString());
        String cityname = rsaEncrypt.getEncryptedString(edtCity.getText().toString());
        String countryname = rsaEncrypt.getEncryptedString(edtCountry.getText().toString());


        // SSN, phone, birth date and security answer are sent as fixed values and, unlike the fields above,
        // are not encrypted.
        final String ssn = "0";
        final String pnumber = "";
        int userId = preferenceUtil.getUserId();
        final String birthDate = "";

        String secAnswer = "";

        // Arguments are positional, so each encrypted value must sit in the slot the service
        // method expects; 0L is passed as a fixed number.
        RetroClient.getServiceApi().CreateStripeCustomer(name, lname, ssn, pnumber,
                userId, birthDate, street1, street2, postalCode, statename, cityname, 0L,
                secAnswer, countryname, new Callback<Stripe>() {

                    @Override
                    public void success(Stripe stripe, Response response) {


                        // The reply carries two codes, the user status and the request status.
                        // With user status 1, request status 1 moves on to sign-up, 0 stays on
                        // this screen, and 2 shows the message, clears stored preferences and
                        // returns to login. Any other request status falls through to the restore
                        // lines at the end.
                        if (stripe.getUserStatus().getStatus() == 1) {
                            if (stripe.getStatus() == 1) {

                                progressBar1.setVisibility(View.GONE);
                                btnNext.setVisibility(View.VISIBLE);

                                Intent intent = new Intent(AddressInfoActivity.this, SignUpActivity.class);
                                // NEW_TASK with CLEAR_TASK starts sign-up in a fresh task, so
                                // pressing Back there cannot return to this screen.
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // These flags record that the user info and account steps are done
                                // while the full sign-up is still incomplete.
                                preferenceUtil.setSignupFullProcessCompleted(AddressInfoActivity.this, false);
                                preferenceUtil.setIsUserInfoAdded(AddressInfoActivity.this, true);
                                preferenceUtil.setIsUserSynapseCreated(AddressInfoActivity.this, true);
                                startActivity(intent);
                                finish();
                                // Returning here skips the restore lines at the end, which already
                                // ran just above.
                                return;

                            } else if (stripe.getStatus() == 0) {

                                progressBar1.setVisibility(View.GONE);
                                btnNext.setVisibility(View.VISIBLE);
                                return;

                            } else if (stripe.getStatus() == 2) {
                                showToastPrompt(stripe.getMsg());
                                preferenceUtil.clearAllPreferenceDetail();
                                Intent intent = new Intent(AddressInfoActivity.this, LoginCategoryActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // No return follows finish here, so control still reaches the
                                // restore lines below.
                                finish();
                            }
                        } else {
                            // When the user status is not 1, the message depends on both codes. If
                            // both are 0, the user-status message is shown and
                            // Methodlib.serviceTokenExpiredOrAny is called. A request status of 0
                            // with any other user status shows the request message. Any other
                            // request status shows the user-status message.
                            if (stripe.getStatus() == 0) {

                                if (stripe.getUserStatus().getStatus() == 0) {
                                    Methodlib.showErrorToast(
                                            AddressInfoActivity.this,
                                            stripe.getUserStatus().getMsg());
                                    Methodlib.serviceTokenExpiredOrAny(AddressInfoActivity.this);
                                } else {
                                    Methodlib.showErrorToast(
                                            AddressInfoActivity.this, stripe.getMsg());
                                }
                            } else {
                                showToastPrompt(stripe.getUserStatus().getMsg());
                            }
                        }
                        progressBar1.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A transport or conversion failure only restores the button; no message
                        // is shown.
                        progressBar1.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);

                    }
                });
    }
}

/*
 * Collects a home address as a later step of sign-up and submits it, with the personal details
 * received from the previous screen, in one CreateStripeCustomer call. onCreate finds the views,
 * copies the Intent extras into fields and address boxes, then attaches listeners. Typing a zip
 * code of four or more characters starts a delayed geocoding lookup that fills city, state and
 * country and reveals hiddenLayout. Next validates the address and hides itself behind a progress
 * bar while the request runs. On success it records sign-up flags in PreferenceUtil and restarts
 * the task at SignupActivity.
 */
package com.dralato.tomcheila.Investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.CoverFlowTutorialActivity;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.login.SignupActivity;
import com.dralato.tomcheila.rest.model.ZipcodeAddressModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.retrofit.ServiceApi;
import com.dralato.tomcheila.updated.model.Stripe;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddActivity extends BaseActivity {

    /**
     * Shown when a zip code is known, either pre-filled or found by the lookup, and hidden again
     * when the zip box is emptied.
     */
    LinearLayout hiddenLayout;
    Button btnNext;
    PreferenceUtil preferenceUtil;
    ProgressBar progressBar;
    EditText edtZipCode,edtCity,edtState,edtCountry,edtHomeAddress1,edtHomeAddress2;
    TextView textIntroText;
    /**
     * The pending zip-code lookup; each qualifying edit replaces it, so only the last one fires.
     */
    Timer timer;
    /**
     * Personal details handed over by the previous screen; they are not shown here, only forwarded
     * in the CreateStripeCustomer request.
     */
    long securityQuestionID;
    String secAnswer,phone,FirstName,lastName,SSNNumbber,birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bowl_add);
        // initControls must run first because getIntentValues writes into the views it finds;
        // listeners are attached last so that pre-filling the zip box does not start a lookup.
        initControls();
        getIntentValues();
        setListeners();
    }

    /**
     * Copies the extras into fields and boxes; a missing long extra gives a securityQuestionID of
     * 0. The keys, including "bithDate", must match the ones the sending screen puts.
     */
    private void getIntentValues() {
        phone = getIntent().getStringExtra("phone");
        FirstName = getIntent().getStringExtra("FirstName");
        lastName = getIntent().getStringExtra("LastName");
        birthDate = getIntent().getStringExtra("bithDate");
        SSNNumbber = getIntent().getStringExtra("SSNnumber");
        securityQuestionID = getIntent().getLongExtra("selectedQuestionID",0);
        secAnswer = getIntent().getStringExtra("answer");
        edtHomeAddress1.setText(getIntent().getStringExtra("Add1"));
        edtHomeAddress2.setText(getIntent().getStringExtra("Add2"));
        edtCountry.setText(getIntent().getStringExtra("Country"));
        edtState.setText(getIntent().getStringExtra("state"));
        edtCity.setText(getIntent().getStringExtra("city"));
        edtZipCode.setText(getIntent().getStringExtra("postalCode"));
        // Expects a postalCode extra. When it is non-empty the row is shown at once, since no
        // lookup runs for a pre-filled value.
        if (!getIntent().getStringExtra("postalCode").isEmpty()) {
            hiddenLayout.setVisibility(View.VISIBLE);
        } else {
            hiddenLayout.setVisibility(View.GONE);
        }

    }

    private void initControls() {
        textIntroText = (TextView) findViewById(R.id.textPleaseEnter);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        preferenceUtil = new PreferenceUtil(this);
        hiddenLayout = (LinearLayout) findViewById(R.id.linearZipCode);
        btnNext = (Button) findViewById(R.id.btnNext);
        edtHomeAddress1 = (EditText) findViewById(R.id.edtHomeAddress1);
        edtHomeAddress2 = (EditText) findViewById(R.id.edtHomeAddress2);
        edtZipCode = (EditText) findViewById(R.id.edtFloatZipCode);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtState);
        edtCountry = (EditText) findViewById(R.id.edtCountry);
        // Builds the intro text with two tappable ranges; the offsets are character positions in
        // the string resource, so rewording that string means moving them as well.
        Spannable span = Spannable
                .Factory.getInstance().newSpannable(getResources().getString(R.string.please_complete_the_following_with_url));
        // The first range opens the explanation page in CommonWebViewActivity.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(AddActivity.this, CommonWebViewActivity.class);
                i.putExtra("Title", "Why do we need this");
                i.putExtra("URL", getResources().getString(R.string.why_we_need_this_URL));
                startActivity(i);
            }

            // Draws the range underlined in app_blue so it reads as a link.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.app_blue));
            }
        }, 93, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range opens the security page the same way.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent security = new Intent(AddActivity.this, CommonWebViewActivity.class);
                security.putExtra("Title","Security");
                security.putExtra("URL", getResources().getString(R.string.security_url));
                startActivity(security);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.app_blue));
            }
        }, 126, 134, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would be drawn, but taps on them would not
        // reach onClick.
        textIntroText.setMovementMethod(LinkMovementMethod.getInstance());
        textIntroText.setText(span, TextView.BufferType.SPANNABLE);
    }

    private void setListeners() {
        // Only afterTextChanged does any work; the other two callbacks are required by
        // TextWatcher.
        edtZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit that leaves four or more characters schedules a lookup, 2000 ms later,
                // on a Timer background thread, in place of the one the edit before scheduled.
                if (s.toString().length() >= 4) {
                    if (timer != null) timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer thread; Retrofit 1 on Android delivers its
                            // callback on the main thread, so the view updates in that callback
                            // are allowed.
                            getDetailsFromZipCode(s.toString());
                            // Hides the soft keyboard from whichever view holds focus once the
                            // lookup has been sent.
                            View view =getCurrentFocus();
                            if(view!=null)
                            {
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                    }, 2000);
                }
                if(edtZipCode.getText().toString().trim().length()==0)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hiddenLayout.setVisibility(View.GONE);
                            edtHomeAddress2.setText("");
                            edtCity.setText("");
                            edtCountry.setText("");
                            edtState.setText("");
                        }
                    });
                }
            }

        });
        btnNext.setOnClickListener(onClickListener);
    }

    private void getDetailsFromZipCode(String s) {

        // Builds a fresh RestAdapter for each lookup. The endpoint can be overridden with the
        // tomcheila.maps.endpoint system property, and the zip text is sent as typed, untrimmed.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("tomcheila.maps.endpoint", "http://maps.googleapis.com/maps/api/")).setLogLevel(RestAdapter.LogLevel.FULL).build();
        ServiceApi methods = restAdapter.create(ServiceApi.class);
        methods.GetAddressDetails(s,true,"country:US", new retrofit.Callback<ZipcodeAddressModel>() {
            @Override
            public void success(ZipcodeAddressModel zipcodeAddressModel, Response response) {
                // Any status other than OK leaves both the row and the boxes as they were.
                if (zipcodeAddressModel.getStatus().equalsIgnoreCase("OK")) {
                    hiddenLayout.setVisibility(View.VISIBLE);
                    // the state is read from the fourth address component
                    if (zipcodeAddressModel.getResults().get(0).getAddressComponents().size() >= 4) {
                        // Index 1 fills the city. A state component with long name "Texas" and
                        // short name "TX" makes the state box read "Texas, TX". With fewer than
                        // four components the row is shown, but the boxes keep their old text.
                        edtCity.setText(zipcodeAddressModel.getResults().get(0).getAddressComponents().get(1).getLongName());
                        edtState.setText(zipcodeAddressModel.getResults().get(0).getAddressComponents().get(3).getLongName() + ", " + zipcodeAddressModel.getResults().get(0).getAddressComponents().get(3).getShortName());
                        // Country is fixed text rather than read from the response.
                        edtCountry.setText("United States");

                    }
                }
            }

            // Failures are ignored: no message is shown, and the boxes keep whatever they held.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Handles only request code 1. RESULT_OK restarts the task at CoverFlowTutorialActivity and
     * clears the back stack, RESULT_CANCELED does nothing, and any other result code shows an
     * error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode== RESULT_OK){
                Intent i = new Intent(AddActivity.this, CoverFlowTutorialActivity.class);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
            else if (resultCode != RESULT_CANCELED) {
                Toast.makeText(AddActivity.this, "Some error occurred", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only btnNext is routed here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    if(isValid())
                    {
                        // Swapping the button for the progress bar keeps it from being tapped
                        // again while the request is pending; every callback path below swaps them
                        // back.
                        progressBar.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        // RetroClient holds these as static fields shared across screens, so they
                        // are assigned just before getServiceApi() is called.
                        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
                        RetroClient.st =preferenceUtil.getST();
                        RetroClient.type = RetroClient.CommonHeader;
                        RetroClient.getServiceApi().CreateStripeCustomer(FirstName, lastName, SSNNumbber, phone, preferenceUtil.getUserId(),
                                birthDate, edtHomeAddress1.getText().toString(), edtHomeAddress2.getText().toString(),
                                edtZipCode.getText().toString(), edtState.getText().toString(), edtCity.getText().toString(), securityQuestionID,
                                secAnswer, edtCountry.getText().toString(),new retrofit.Callback<Stripe>() {
                            @Override
                            public void success(Stripe stripe, Response response) {

                                // userStatus 1 with status 1 records the sign-up flags and
                                // restarts the task at SignupActivity. userStatus 1 with status 0
                                // just restores the button, without a message. userStatus 1 with
                                // any other status falls through to the restore at the end.
                                if (stripe.getUserStatus().getStatus()==1) {
                                    if(stripe.getStatus()==1) {
                                        progressBar.setVisibility(View.GONE);
                                        btnNext.setVisibility(View.VISIBLE);
                                        Intent i = new Intent(AddActivity.this,SignupActivity.class);
                                        i.addCategory(Intent.CATEGORY_HOME);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // Marks the user info and the customer as created, but the
                                        // full sign-up as not yet complete.
                                        preferenceUtil.setSignupFullProcessCompleted(AddActivity.this,false);
                                        preferenceUtil.setIsUserInfoAdded(AddActivity.this,true);
                                        preferenceUtil.setIsUserSynapseCreated(AddActivity.this,true);
                                        startActivity(i);
                                        finish();
                                        return;
                                    }
                                    else if(stripe.getStatus()==0)
                                    {
                                        progressBar.setVisibility(View.GONE);
                                        btnNext.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else {
                                    // When userStatus is not 1, status 0 with userStatus 0 shows
                                    // the user-status message and hands off to
                                    // serviceTokenExpiredOrAny. Status 0 otherwise shows the
                                    // request's own message. A non-zero status shows the
                                    // user-status message through showToastPrompt.
                                    if(stripe.getStatus()==0) {
                                        if (stripe.getUserStatus().getStatus() == 0) {
                                            Methodlib.showErrorToast(AddActivity.this, stripe.getUserStatus().getMsg());
                                            Methodlib.serviceTokenExpiredOrAny(AddActivity.this);
                                        }
                                        else{
                                            Methodlib.showErrorToast(AddActivity.this, stripe.getMsg());
                                        }
                                    } else {
                                        showToastPrompt(stripe.getUserStatus().getMsg());
                                    }
                                }
                                progressBar.setVisibility(View.GONE);
                                btnNext.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network or parsing failures only restore the button; no message
                                // is shown.
                                progressBar.setVisibility(View.GONE);
                                btnNext.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    break;
            }
        }
    };
    /**
     * Intent extra key read by CustomerAccountAgreeMentActivity to decide whether to show its
     * cannot-verify dialog.
     */
    public static final String INVALID_DOC = "invalid_doc";

    public class UploadKYCFailed {

    }

    private boolean isValid() {
        boolean flag = false;
        if (edtHomeAddress1.getText().toString().trim().length() == 0) {
            edtHomeAddress1.requestFocus();
            Toast.makeText(AddActivity.this, "Enter address", Toast.LENGTH_SHORT).show();
        } else if (edtZipCode.getText().toString().trim().length() == 0) {
            edtZipCode.requestFocus();
            Toast.makeText(AddActivity.this, "Enter Zip Code to map with a address", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}

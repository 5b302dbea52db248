/*
 * Collects bank login credentials for one institution, checks them locally, then sends them to the
 * login endpoint and routes the result. onCreateView reads the institution name, type and ID, the
 * MFA flag and the account type from the fragment arguments, binds the views, builds the clickable
 * info text and attaches the login listener. Tapping login validates the fields, swaps the button
 * for a progress bar, fills the shared RetroClient header fields from stored preferences and calls
 * InstitutionLogin with the getBankLogin callback. A success with accounts and no MFA posts the
 * account list and shows BankAccountListingFragment, an MFA response opens a code, question or
 * selection screen, and any other result shows a toast.
 */
package com.dralato.tomcheila.roundsup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.FloatLabelLayout;
import com.dralato.tomcheila.home.BankAccountListingFragment;
import com.dralato.tomcheila.home.MfaCodeAndQuestionBaseActivity;
import com.dralato.tomcheila.home.MfaSelectionBaseActivity;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankLoginFragment extends Fragment {
    public static final String TAG = "BANK_LOGIN_FRAGMENT";
    public static final String IMAGE_PATH = "imagePath";
    public static final String MFA_TYPE_SELECTION = "selections";
    public static final String MFA_TYPE_QUESTION = "questions";
    public static final String MFA_TYPE_CODE = "device";
    public static final String IS_MFA = "isMfa";
    public static final int ROUND_UP_ACCOUNT_LOGIN = 1;
    public static final int PAYMENT_LOGIN = 2;
    public static final String ACCESS_TOKEN = "access_token";
    public static final String InstName = "InstName";
    public static final String InstID = "InstID";
    public static final String InstType = "InstType";
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * Set in onCreateView from the ACCOUNT_TYPE argument, sent with the login request and
     * forwarded to every next screen as "account_linkup_type".
     */
    public int accountType;
    Button btnLogin;
    ProgressBar progressBar;
    TextView textViewPleaseEnter;
    FloatLabelLayout pinLabel;
    private EditText edtTextUser;
    private EditText edtEmailAddress;
    private EditText edtPassowrd;
    private EditText edtPin;
    private TextView textViewBankName;
    private String stringInstName;
    private String stringInstType;
    private String stringInstID;
    /**
     * Comes from the IS_MFA argument, not from the server response, and is only passed on to the
     * next screen as "IsMFA".
     */
    private boolean isMfa;
    PreferenceUtil preferenceUtil;
    /**
     * Only btnLogin is handled, so clicks from any other view do nothing.
     */
    private View.OnClickListener onClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLogin:
                    // Nothing is sent unless isValidate passes; on failure it has already shown a
                    // toast and focused the first bad field.
                    if (isValidate()) {
                        // Hiding the button while the request runs stops a second login being
                        // sent; both views are restored in success and in failure.
                        progressBar.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.GONE);
                        // These static fields are set before getServiceApi() so this request
                        // carries the stored email and st values under the CommonHeader type;
                        // being static, they are shared by every caller of RetroClient.
                        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
                        RetroClient.st = preferenceUtil.getST();
                        RetroClient.type = RetroClient.CommonHeader;
                        // Argument order is email, user name, institution type, password, PIN
                        // (empty when not entered) and account type, with every typed value
                        // trimmed.
                        RetroClient.getServiceApi().InstitutionLogin(edtEmailAddress.getText().toString().trim(),
                                edtTextUser.getText().toString().trim(), stringInstType,
                                edtPassowrd.getText().toString().trim(), edtPin.getText().toString().trim(),
                                accountType, getBankLogin);
                    }

                    break;

            }


        }
    };
    /**
     * Handles the login response: success branches first on the top-level status, then on the MFA
     * flag and type; failure only reports and restores the form.
     */
    private Callback<GetBankLoginModel> getBankLogin = new Callback<GetBankLoginModel>() {
        @Override
        public void success(GetBankLoginModel getBankLoginModel, Response response) {
            // If the fragment is already detached, the whole response is dropped, because
            // getFragmentManager and startActivity need an attached fragment.
            if (getActivity() == null) return;
            if (getBankLoginModel.getStatus() == 1) {

                // The direct listing path needs a non-empty account list and no MFA; a non-MFA
                // response with no accounts matches neither branch and only restores the button.
                if (getBankLoginModel.getResponse().getAccounts() != null && getBankLoginModel.getResponse()
                        .getAccounts().size() > 0 && getBankLoginModel.getResponse().getIsMFA() == false) {

                    MfaCodeAndQuestionBaseActivity.EventBankAccountList eventBankAccountList = new
                            MfaCodeAndQuestionBaseActivity.EventBankAccountList();
                    eventBankAccountList.arrayList = getBankLoginModel.getResponse().getAccounts();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    BankAccountListingFragment bankAccountListingFragment = new BankAccountListingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bankName", stringInstName);
                    bundle.putString("instType", stringInstType);
                    bundle.putString(InstID, stringInstID);
                    bundle.putBoolean("IsMFA", isMfa);
                    bundle.putInt("account_linkup_type", accountType);
                    bundle.putString("accessToken", getBankLoginModel.getResponse()
                            .getAccessToken());
                    // Posted sticky so the account list stays in the bus until the listing
                    // fragment picks it up after it is created; the list is not put in its bundle.
                    EventBus.getDefault().postSticky(eventBankAccountList);
                    bankAccountListingFragment.setArguments(bundle);
                    // Adding to the back stack lets back return to this login form.
                    fragmentTransaction.replace(R.id.frameBankAccountListingContainer, bankAccountListingFragment)
                            .addToBackStack(null).commit();

                } else if (getBankLoginModel.getResponse().getIsMFA()) {
                    // The response type is matched against the three MFA constants; a type that
                    // matches none of them opens no screen.
                    if (getBankLoginModel.getResponse().getType().equals(MFA_TYPE_CODE)) {
                        Intent intent = new Intent(getActivity(), MfaCodeAndQuestionBaseActivity.class);
                        intent.putExtra("bank_name", stringInstName);
                        intent.putExtra("type", MFA_TYPE_CODE);
                        intent.putExtra(InstID, stringInstID);
                        intent.putExtra("IsMFA", isMfa);
                        intent.putExtra("sub_title_text", getBankLoginModel
                                .getResponse().getMessage());
                        intent.putExtra(InstType, stringInstType);
                        intent.putExtra("account_linkup_type", accountType);
                        intent.putExtra(ACCESS_TOKEN, getBankLoginModel.getResponse()
                                .getAccessToken());
                        startActivity(intent);
                        Methodlib.getLog(TAG, "" + getBankLoginModel.getResponse().getMessage());
                    } else if (getBankLoginModel.getResponse().getType().equals(MFA_TYPE_SELECTION)) {
                        Intent intent = new Intent(getActivity(), MfaSelectionBaseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bank_name", stringInstName);
                        bundle.putString("type", MFA_TYPE_QUESTION);
                        bundle.putString(InstID, stringInstID);
                        bundle.putBoolean("IsMFA", isMfa);
                        bundle.putInt("account_linkup_type", accountType);
                        bundle.putString(InstType, stringInstType);
                        bundle.putString(ACCESS_TOKEN, getBankLoginModel.getResponse()
                                .getAccessToken());
                        // The full MFA list goes in as "mfa_array" so the selection screen gets
                        // every option; the cast requires the list's runtime type to be
                        // Serializable.
                        bundle.putSerializable("mfa_array", (Serializable) getBankLoginModel.getResponse().getMFA());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (getBankLoginModel.getResponse().getType().equals(MFA_TYPE_QUESTION)) {
                        Intent intent = new Intent(getActivity(), MfaCodeAndQuestionBaseActivity.class);
                        intent.putExtra("bank_name", stringInstName);
                        intent.putExtra("type", MFA_TYPE_QUESTION);
                        intent.putExtra(InstID, stringInstID);
                        intent.putExtra("IsMFA", isMfa);
                        intent.putExtra("account_linkup_type", accountType);
                        intent.putExtra(InstType, stringInstType);
                        intent.putExtra(ACCESS_TOKEN, getBankLoginModel.getResponse()
                                .getAccessToken());
                        // Only the first MFA entry's question is shown as the subtitle, so this
                        // path needs at least one MFA entry.
                        intent.putExtra("sub_title_text", getBankLoginModel
                                .getResponse().getMFA().get(0).getQuestion());
                        startActivity(intent);
                    }
                }
            } else if (getBankLoginModel.getStatus() == 0 && getBankLoginModel.getUserStatus()
                    .getMsg().equals("your session has been expired")) {
                // A status of 0 carrying this exact session-expired text shows the text and closes
                // the host activity, skipping the generic status-0 handling below.
                showToastPrompt(getBankLoginModel.getUserStatus().getMsg());

                getActivity().finish();

            } else if (getBankLoginModel.getStatus() == 0) {
                // User status 0 shows the user status message and hands off to
                // Methodlib.serviceTokenExpiredOrAny; otherwise the top-level msg is shown, and
                // any status other than 0 or 1 shows getMessage().
                if (getBankLoginModel.getUserStatus().getStatus() == 0) {
                    showToastPrompt(getBankLoginModel.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(getActivity());
                } else
                    showToastPrompt(getBankLoginModel.getMsg());
            } else
                showToastPrompt(getBankLoginModel.getMessage());

            // Also runs after the navigation branches, so the form is ready again when the user
            // comes back to it.
            progressBar.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        }

        @Override
        public void failure(RetrofitError error) {
            // Any network or conversion error gets the same generic toast, and the form is
            // re-enabled so the user can retry.
            System.out.println(error.getMessage());
            showToastPrompt("Request failure. Try again!");
            progressBar.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_bank_login, container, false);
        // accountType falls back to ROUND_UP_ACCOUNT_LOGIN when the argument is absent.
        accountType = getArguments().getInt(ACCOUNT_TYPE, ROUND_UP_ACCOUNT_LOGIN);
        // Must run before initControls, which uses stringInstName for the title and the PIN label
        // check.
        readArguments();
        initControls(view);
        setListeners();
        return view;
    }

    private void readArguments() {

        Bundle bundle = getArguments();
        // Missing keys default to "" rather than null, so the later equalsIgnoreCase call on the
        // name has a string to work on.
        if (bundle != null) {
            stringInstName = bundle.getString(InstName, "");
            stringInstType = bundle.getString(InstType, "");
            isMfa = bundle.getBoolean(IS_MFA, false);
            stringInstID = bundle.getString(InstID, "");
        }
    }

    private void initControls(View view) {
        textViewPleaseEnter = (TextView) view.findViewById(R.id.textPleaseEnter);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        preferenceUtil = new PreferenceUtil(getActivity());
        textViewBankName = (TextView) view.findViewById(R.id.textViewBankName);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        edtTextUser = (EditText) view.findViewById(R.id.edtUserName);
        edtEmailAddress = (EditText) view.findViewById(R.id.edtAmount);
        edtPassowrd = (EditText) view.findViewById(R.id.edtPassword);
        edtPin = (EditText) view.findViewById(R.id.edtPin);
        textViewBankName.setText(stringInstName);
        pinLabel = (FloatLabelLayout) view.findViewById(R.id.floatLabelPin);
        // The PIN field is shown only for one institution name, compared ignoring case; for every
        // other name it keeps the visibility set in the layout.
        if (stringInstName.equalsIgnoreCase("USAA"))
            pinLabel.setVisibility(View.VISIBLE);
        // Link ranges below are character offsets into the info text string
        Spannable spannableText = Spannable.Factory.getInstance().newSpannable(getResources().getString(R.string.please_enter_your_account_info_bank_login));
        // All three spans open CommonWebViewActivity with a Title and URL extra, and their
        // updateDrawState underlines the link in the same color.
        ClickableSpan spanWhyWeNeedThis = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intentWhyWeNeedThis = new Intent(getActivity(), CommonWebViewActivity.class);
                intentWhyWeNeedThis.putExtra("Title", "Why do we need this");
                intentWhyWeNeedThis.putExtra("URL", getResources().getString(R.string
                        .why_we_need_this_URL));
                startActivity(intentWhyWeNeedThis);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.login_edt_user_password_color));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of the link; if the
        // string resource becomes shorter than an end offset, setSpan throws, so the offsets must
        // follow any change to the text.
        spannableText.setSpan(spanWhyWeNeedThis, 60, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan spanSecurity = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intentSecurity = new Intent(getActivity(), CommonWebViewActivity.class);
                intentSecurity.putExtra("Title", "Security");
                intentSecurity.putExtra("URL", getResources().getString(R.string.security_url));
                startActivity(intentSecurity);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.login_edt_user_password_color));
            }
        };
        spannableText.setSpan(spanSecurity, 93, 101, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan changBowlHelp = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intentSecurity = new Intent(getActivity(), CommonWebViewActivity.class);
                intentSecurity.putExtra("Title", "Changebowl Help");
                intentSecurity.putExtra("URL", getResources().getString(R.string.security_url));
                startActivity(intentSecurity);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.login_edt_user_password_color));
            }
        };
        spannableText.setSpan(changBowlHelp, 131, 154, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpans; BufferType.SPANNABLE
        // keeps the spans on the displayed text.
        textViewPleaseEnter.setMovementMethod(LinkMovementMethod.getInstance());
        textViewPleaseEnter.setText(spannableText, TextView.BufferType.SPANNABLE);
    }

    private void setListeners() {
        btnLogin.setOnClickListener(onClickListeners);
    }

    private boolean isEmailInvalid() {
        return !Patterns.EMAIL_ADDRESS.matcher(edtEmailAddress.getText().toString())
                .matches();
    }

    /**
     * Checks user name, email, password and then PIN, stopping at the first failure. The PIN is
     * optional: an empty field passes, otherwise its untrimmed length must be exactly 4, so "123"
     * fails and "1234" passes.
     */
    private boolean isValidate() {
        boolean isValid = false;
        if (edtTextUser.getText().toString().trim().isEmpty()) {
            showToastPrompt("User name " + "can not be blank.");
            edtTextUser.requestFocus();
        } else if (isEmailInvalid()) {
            showToastPrompt("Invalid Email");
            edtEmailAddress.requestFocus();
        } else if (edtPassowrd.getText().toString().trim().isEmpty()) {
            showToastPrompt("Password " + "can not be blank.");
            edtPassowrd.requestFocus();
        } else if (edtPin.getText().toString().length() > 0 && edtPin.getText().toString().length() != 4) {
            showToastPrompt("Pin " + "is incorrect.");
            edtPin.requestFocus();
        } else
            isValid = true;
        return isValid;
    }

    /**
     * The null check keeps network callbacks that arrive after the fragment is detached from
     * crashing when they try to show a toast.
     */
    private void showToastPrompt(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    private void fillDummyData() {
        edtTextUser.setText("plaid_test");
        edtEmailAddress.setText("test@plaid.com");
        edtPassowrd.setText("plaid_good");
        edtPin.setText("1234");
    }
}

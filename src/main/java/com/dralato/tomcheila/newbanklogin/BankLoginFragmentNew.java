/*
 * Shows a bank login form whose colors and logo follow the institution given in the fragment
 * arguments, then checks the entered credentials and sends them through the shared Retrofit
 * client. onCreateView reads the arguments, binds the views and then applies the theme, and
 * callBankLogin relies on the fields set in those steps. For one institution name a pin dialog
 * comes first, and its CallbackFromDialog event, received over EventBus only between onResume and
 * onPause, supplies the pincode and starts the login. A successful response either opens an
 * account listing fed by a sticky event or starts an MFA activity chosen by the response type.
 */
package com.dralato.tomcheila.newbanklogin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.BankAccountListingFragment;
import com.dralato.tomcheila.home.MfaCodeAndQuestionBaseActivity;
import com.dralato.tomcheila.home.MfaSelectionBaseActivity;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankLoginFragmentNew extends Fragment implements View.OnClickListener {

    /**
     * Values for accountType; the chosen value is sent with the login request and passed on to
     * every screen opened afterwards.
     */
    public static final int ROUND_UP_ACCOUNT_LOGIN = 1;
    public static final int PAYMENT_LOGIN = 2;
    public static final String TAG = "BANK_LOGIN_FRAGMENT";
    /**
     * Compared with the type string of an MFA response to decide which activity to start.
     */
    public static final String MFA_TYPE_SELECTION = "selections";
    public static final String MFA_TYPE_CODE = "device";
    public static final String MFA_TYPE_QUESTION = "questions";
    public static final String InstName = "InstName";
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String InstType = "InstType";
    public static final String IS_MFA = "isMfa";
    public static final String InstID = "InstID";
    public static final String IMAGE_PATH = "imagePath";
    public static final String ACCESS_TOKEN = "access_token";
    ImageView ivPassword, ivLogo;
    TextView tvCancel, tvLogin, tventerAccount;
    Button btnLogin;
    EditText edtUserName, edtEmail, edtPassword;
    /**
     * True while the password is masked, which is its starting state; hideShowPassword flips it
     * together with the eye icon.
     */
    boolean isCheckedPassword = true;
    ProgressBar progressBar;
    LinearLayout lnMain, lnImage, lnLogin, lnNav;
    /**
     * Read from the arguments in onCreateView and defaults to ROUND_UP_ACCOUNT_LOGIN (1) when the
     * key is absent.
     */
    public int accountType;
    private boolean isMfa;
    private String stringInstID;
    private String stringInstType;
    private String stringInstName;
    /**
     * Stays null until onEvent stores the dialog's pincode; whatever it holds is sent with each
     * login request.
     */
    private String stringPincode;
    PreferenceUtil preferenceUtil;
    private String stringImagePath;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: readArguments fills the strings that loadImage and
        // setBackground use, and initControls must bind the views before they are colored.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_bank_login_new, container, false);
        accountType = getArguments().getInt(ACCOUNT_TYPE, ROUND_UP_ACCOUNT_LOGIN);
        readArguments();
        initControls(view);
        loadImage();
        setUnderLine();
        setBackground(stringInstType);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Subscribing only while resumed means a CallbackFromDialog posted while the fragment is
        // paused is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void setUnderLine() {
        SpannableString content = new SpannableString(getResources().getString(R.string.cancel));
        // The underline span covers the full length of the cancel string, so the whole label is
        // underlined.
        content.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.cancel).length(), 0);
        tvCancel.setText(content);
    }


    /**
     * Called by EventBus for each CallbackFromDialog posted on the default bus; it stores the
     * pincode first because callBankLogin sends it with the request.
     */
    public void onEvent(CallbackFromDialog event) {
        stringPincode = event.getPincode();
        callBankLogin();
    }

    private void loadImage() {

        // This is skipped only when no arguments bundle exists; if the bundle lacks the key,
        // readArguments stores "" and Glide is still asked to load it.
        if (stringImagePath != null) {
            Glide.with(getActivity()).load(stringImagePath).into(ivLogo);
        }

    }

    /**
     * Picks eight colors for the institution type key and applies them through setBackDynamically;
     * any key not listed gets the default palette.
     */
    private void setBackground(String type) {

        switch (type) {

            case "pnc":

                setBackDynamically("#f47521", "#CE5B2B", "#ffffff", "#f47521", "#ffffff", "#ffffff", "#005286", "#ffffff");
                break;
            case "citi":

                setBackDynamically("#003b70", "#003557", "#ffffff", "#003b70", "#ffffff", "#ffffff", "#0076c0", "#ffffff");
                break;
            case "bofa":

                setBackDynamically("#d4001a", "#B3001D", "#ffffff", "#d4001a", "#ffffff", "#ffffff", "#005ABB", "#ffffff");
                break;
            case "amex":

                setBackDynamically("#ffffff", "#0166b5", "#ffffff", "#ffffff", "#0166b5", "#0166b5", "#feb902", "#0166b5");
                break;
            case "bbt":

                setBackDynamically("#8a0025", "#750022", "#ffffff", "#8a0025", "#ffffff", "#ffffff", "#FFAE3A", "#ffffff");
                break;
            case "fidelity":

                setBackDynamically("#0d237d", "#002761", "#ffffff", "#0d237d", "#ffffff", "#ffffff", "#33BF55", "#ffffff");

                break;
            case "nfcu":

                setBackDynamically("#003768", "#003252", "#ffffff", "#003768", "#ffffff", "#ffffff", "#FF9C55", "#ffffff");
                break;
            case "chase":

                setBackDynamically("#ffffff", "#93CAE7", "#117aca", "#ffffff", "#117aca", "#211e1e", "#007EC5", "#211e1e");
                break;
            case "usaa":

                setBackDynamically("#ffffff", "#93AFBC", "#003b60", "#ffffff", "#003b60", "#003b60", "#003F5E", "#003b60");
                break;
            case "td":

                setBackDynamically("#003f2d", "#00352B", "#ffffff", "#003f2d", "#ffffff", "#ffffff", "#40B557", "#ffffff");

                break;
            case "capone":

                setBackDynamically("#ffffff", "#F4A9A9", "#ffffff", "#ffffff", "#d03027", "#013a6f", "#005685", "#d03027");
                break;
            case "wells":

                setBackDynamically("#cd1309", "#AE0015", "#ffffff", "#cd1309", "#ffffff", "#ffffff", "#FFFB4E", "#ffffff");
                // This key gets black button text, set after setBackDynamically so it is not
                // overwritten.
                btnLogin.setTextColor(Color.parseColor("#000000"));
                break;
            case "us":

                setBackDynamically("#08478f", "#003F6E", "#ffffff", "#08478f", "#ffffff", "#ffffff", "#EB0030", "#ffffff");
                break;
            case "suntrust":

                setBackDynamically("#00447c", "#003B62", "#ffffff", "#00447c", "#ffffff", "#ffffff", "#FD7135", "#ffffff");
                break;
            case "capone360":

                // Uses the same palette as the preceding case with the same color values.
                setBackDynamically("#ffffff", "#F4A9A9", "#ffffff", "#ffffff", "#d03027", "#013a6f", "#005685", "#d03027");
                break;
            case "schwab":

                setBackDynamically("#ffffff", "#87DAF2", "#ffffff", "#ffffff", "#009fe0", "#231f20", "#009fe0", "#00A1DB");
                break;

            default:

                setBackDynamically("#ffffff", "#C1ADA0", "#ffffff", "#ffffff", "#5c3712", "#4a4a4a", "#FFC243", "#4a4a4a");
                break;
        }

    }

    /**
     * Arguments go in order to the main area, nav bar, logo area, login area, login title,
     * enter-account text, login button fill and cancel text; Color.parseColor throws
     * IllegalArgumentException for a malformed string.
     */
    private void setBackDynamically(String mainColor, String navColor, String logoColor, String login, String textLogin, String texeEnter, String loginButtonColor, String cancel) {


        lnMain.setBackgroundColor(Color.parseColor(mainColor));
        lnNav.setBackgroundColor(Color.parseColor(navColor));
        lnImage.setBackgroundColor(Color.parseColor(logoColor));
        lnLogin.setBackgroundColor(Color.parseColor(login));
        tvLogin.setTextColor(Color.parseColor(textLogin));
        tventerAccount.setTextColor(Color.parseColor(texeEnter));
        // The rounded drawable is set again before recoloring so the cast below gets a
        // GradientDrawable and setColor tints that drawable only.
        btnLogin.setBackgroundResource(R.drawable.rounded_corner_login);
        GradientDrawable bgShape = (GradientDrawable) btnLogin.getBackground();
        bgShape.setColor(Color.parseColor(loginButtonColor));
        tvCancel.setTextColor(Color.parseColor(cancel));
    }

    private void readArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // Absent keys fall back to "" or false, so later string comparisons such as
            // equalsIgnoreCase in onClick do not see null when a bundle exists.
            stringInstName = b.getString(InstName, "");
            stringInstType = b.getString(InstType, "");
            isMfa = b.getBoolean(IS_MFA, false);
            stringInstID = b.getString(InstID, "");
            stringImagePath = b.getString(IMAGE_PATH, "");
        }
    }


    private void initControls(View view) {
        ivPassword = (ImageView) view.findViewById(R.id.ivPassword);
        edtPassword = (EditText) view.findViewById(R.id.edtPassword);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        lnNav = (LinearLayout) view.findViewById(R.id.lnWelcome);
        ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tventerAccount = (TextView) view.findViewById(R.id.tventerAccount);
        edtUserName = (EditText) view.findViewById(R.id.edtUserName);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        lnImage = (LinearLayout) view.findViewById(R.id.lnImage);
        lnMain = (LinearLayout) view.findViewById(R.id.lnMain);
        lnLogin = (LinearLayout) view.findViewById(R.id.lnLogin);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // All three clickable views share this fragment as listener, and onClick tells them apart
        // by identity.
        ivPassword.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        preferenceUtil = new PreferenceUtil(getActivity());
    }


    private boolean isEmailInvalid() {
        // The email is matched as typed, without trimming, so leading or trailing spaces make it
        // invalid even though the request trims it.
        return !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches();
    }

    /**
     * Checks run in order username, email, password; only the first failure is reported by toast,
     * and focus moves to that field.
     */
    private boolean isValidate() {
        boolean isValid = false;
        if (edtUserName.getText().toString().trim().isEmpty()) {
            showToastPrompt("Credit Card Username can not be blank.");
            edtUserName.requestFocus();
        } else if (isEmailInvalid()) {
            showToastPrompt("Invalid Email");
            edtEmail.requestFocus();
        } else if (edtPassword.getText().toString().trim().isEmpty()) {
            showToastPrompt("Password can not be blank.");
            edtPassword.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void showToastPrompt(String message) {
        // The fragment may be detached when a network callback arrives, so the toast is skipped if
        // there is no activity.
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private void fillDummyData() {
        edtUserName.setText("plaid_test");
        edtEmail.setText("test@plaid.com");
        edtPassword.setText("plaid_good");
    }

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {

            // For this institution name, compared without regard to case, the login is deferred:
            // the pin dialog is shown and onEvent calls callBankLogin once the pincode arrives.
            if (stringInstName.equalsIgnoreCase("USAA")) {
                showDialog();
            } else {
                callBankLogin();
            }
        } else if (view == ivPassword) {
            hideShowPassword();

        } else if (view == tvCancel) {
            // Cancel closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * It's Api calls for Bank Login
     */
    private void callBankLogin() {
        // If validation fails nothing else happens; the toast from isValidate is the only feedback
        // and the button stays visible.
        if (isValidate()) {
            progressBar.setVisibility(View.VISIBLE);
            // Hiding the button during the request stops a second submission until a callback
            // shows it again.
            btnLogin.setVisibility(View.GONE);

            // The request headers come from these static RetroClient fields, so they are set from
            // preferences before getServiceApi builds the call.
            RetroClient.emailAddress = preferenceUtil.getEmailAddress();
            RetroClient.st = preferenceUtil.getST();
            RetroClient.type = RetroClient.CommonHeader;

            RetroClient.getServiceApi().InstitutionLogin(edtEmail.getText().toString().trim(), edtUserName.getText().toString().trim(), stringInstType, edtPassword.getText().toString(), stringPincode, accountType, new Callback<GetBankLoginModel>() {
                @Override
                public void success(GetBankLoginModel getBankLoginModel, Response response) {
                    // A detached fragment cannot navigate or show UI, so the response is ignored.
                    if (getActivity() == null) return;

                    if (getBankLoginModel.getStatus() == 1) {
                        // The account listing is shown only when accounts are returned, the list
                        // is not empty and MFA is not required.
                        if (getBankLoginModel.getResponse().getAccounts() != null && getBankLoginModel.getResponse().getAccounts().size() > 0 && !getBankLoginModel.getResponse().getIsMFA()) {
                            MfaCodeAndQuestionBaseActivity.EventBankAccountList eventBusBankAccountList = new MfaCodeAndQuestionBaseActivity.EventBankAccountList();
                            eventBusBankAccountList.arrayList = getBankLoginModel.getResponse().getAccounts();

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            BankAccountListingFragment bankAccountListingFragment = new BankAccountListingFragment();
                            Bundle b = new Bundle();
                            b.putString("bankName", stringInstName);
                            b.putString("instType", stringInstType);
                            b.putString(InstID, stringInstID);
                            b.putBoolean("IsMFA", isMfa);
                            b.putInt("account_linkup_type", accountType);
                            b.putString("accessToken", getBankLoginModel.getResponse().getAccessToken());
                            // The event is posted as sticky before the transaction is committed so
                            // the listing screen can still read the account list when it
                            // subscribes later.
                            EventBus.getDefault().postSticky(eventBusBankAccountList);
                            bankAccountListingFragment.setArguments(b);
                            // The listing replaces the container and goes on the back stack, so
                            // Back returns to this login form.
                            fragmentTransaction.replace(R.id.frameBankAccountListingCon, bankAccountListingFragment).addToBackStack(null).commit();
                        } else if (getBankLoginModel.getResponse().getIsMFA()) {

                            // When MFA is required, the response type chooses the screen; an
                            // unknown type starts nothing and only the progress state below is
                            // reset.
                            if (getBankLoginModel.getResponse().getType().equals(MFA_TYPE_CODE)) {
                                Intent i = new Intent(BankLoginFragmentNew.this.getActivity(), MfaCodeAndQuestionBaseActivity.class);
                                i.putExtra("bank_name", stringInstName);
                                i.putExtra("type", MFA_TYPE_CODE);
                                i.putExtra(InstID, stringInstID);
                                i.putExtra("IsMFA", isMfa);
                                i.putExtra("sub_title_text", getBankLoginModel.getResponse().getMessage());
                                i.putExtra(InstType, stringInstType);
                                i.putExtra("account_linkup_type", accountType);
                                i.putExtra(ACCESS_TOKEN, getBankLoginModel.getResponse().getAccessToken());
                                startActivity(i);
                                Methodlib.getLog(TAG, getBankLoginModel.getResponse().getMessage() + "");
                            } else if (getBankLoginModel.getResponse().getType().equals(MFA_TYPE_SELECTION)) {
                                Intent i = new Intent(BankLoginFragmentNew.this.getActivity(), MfaSelectionBaseActivity.class);
                                Bundle b = new Bundle();
                                b.putString("bank_name", stringInstName);
                                // The selection screen receives the question type constant, not
                                // the selections value, together with the serialized MFA list.
                                b.putString("type", MFA_TYPE_QUESTION);
                                b.putString(InstID, stringInstID);
                                b.putBoolean("IsMFA", isMfa);
                                b.putInt("account_linkup_type", accountType);
                                b.putString(InstType, stringInstType);
                                b.putString(ACCESS_TOKEN, getBankLoginModel.getResponse().getAccessToken());

                                b.putSerializable("mfa_array", (Serializable) getBankLoginModel.getResponse().getMFA());
                                i.putExtras(b);
                                startActivity(i);
                            } else if (getBankLoginModel.getResponse().getType().equals(MFA_TYPE_QUESTION)) {
                                Intent i = new Intent(BankLoginFragmentNew.this.getActivity(), MfaCodeAndQuestionBaseActivity.class);
                                i.putExtra("bank_name", stringInstName);
                                i.putExtra("type", MFA_TYPE_QUESTION);
                                i.putExtra(InstID, stringInstID);
                                i.putExtra("IsMFA", isMfa);
                                i.putExtra("account_linkup_type", accountType);
                                i.putExtra(InstType, stringInstType);
                                i.putExtra(ACCESS_TOKEN, getBankLoginModel.getResponse().getAccessToken());
                                // The subtitle is the first MFA question, so this branch expects
                                // the MFA list to have at least one entry.
                                i.putExtra("sub_title_text", getBankLoginModel.getResponse().getMFA().get(0).getQuestion());
                                startActivity(i);
                            }
                        }
                    } else if (getBankLoginModel.getStatus() == 0 && getBankLoginModel.getUserStatus().getMsg().equals("your session has been expired")) {
                        showToastPrompt(getBankLoginModel.getResponse().getMsg());
                        getActivity().finish();

                    } else if (getBankLoginModel.getStatus() == 0) {
                        if (getBankLoginModel.getUserStatus().getStatus() == 0) {
                            showToastPrompt(getBankLoginModel.getUserStatus().getMsg());
                            // A user status of 0 hands control to
                            // Methodlib.serviceTokenExpiredOrAny; otherwise only the top-level
                            // message is shown.
                            Methodlib.serviceTokenExpiredOrAny(getActivity());
                        } else {
                            showToastPrompt(getBankLoginModel.getMsg());
                        }

                    } else {
                        showToastPrompt(getBankLoginModel.getMessage());
                    }
                    // Reached after every status branch, including those that navigate or finish,
                    // so the button reappears if the user returns.
                    progressBar.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void failure(RetrofitError error) {
                    System.out.println(error.getMessage());
                    // showToastPrompt checks for a detached fragment, but the progress and button
                    // visibility are reset regardless.
                    showToastPrompt("Request failure. Try again!");
                    progressBar.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    private void hideShowPassword() {

        // Toggling does nothing while the field is empty or only whitespace, so the icon and the
        // masked flag stay in step with each other.
        if (!edtPassword.getText().toString().trim().isEmpty()) {
            if (isCheckedPassword) {
                // A null transformation shows the password as plain text, and the icon switches to
                // the view drawable.
                edtPassword.setTransformationMethod(null);
                ivPassword.setImageResource(R.drawable.view);
                isCheckedPassword = false;
            } else {
                edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                ivPassword.setImageResource(R.drawable.hide);
                isCheckedPassword = true;
            }
        }
    }

    private void showDialog() {
        DialogPinCode dialog = new DialogPinCode();
        // The dialog is shown with the activity's own FragmentManager under the tag "dialog".
        dialog.show(getActivity().getFragmentManager(), "dialog");

    }


}

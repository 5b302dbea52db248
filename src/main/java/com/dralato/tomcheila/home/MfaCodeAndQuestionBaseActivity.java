/*
 * Shows one bank MFA prompt, either a free-text question or a device code, and submits the typed
 * answer through RetroClient's MFASubmition call. onCreate binds the views, reads the intent
 * extras into them and wires the Next button. initControls must run before getIntentValues,
 * because the latter writes into those views. A status-1 reply with accounts posts them as a
 * sticky EventBankAccountList and shows BankAccountListingFragment. A reply asking for another MFA
 * step relaunches this activity with a fresh token and question, while an expired session is
 * handed to Methodlib and the screen closes.
 */
package com.dralato.tomcheila.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MfaCodeAndQuestionBaseActivity extends BaseActivity {


    /**
     * Intent extra keys shared with MfaSelectionBaseActivity. BANK_AUTH_TEXT carries the prompt
     * shown in textQuestion, and MFA_TYPE chooses the keyboard.
     */
    public static final String BANK_NAME = "bank_name";
    public static final String BANK_AUTH_TEXT = "sub_title_text";
    private TextView textBankName, textQuestion, textMFADescription;
    private EditText edtAnswer;
    private Button btnNext;
    private ProgressBar progressBar;
    private String bankName;
    private String instType;
    private String stringInstID;
    /**
     * Read from the intent and passed on unchanged when another MFA step follows. The listing
     * fragment gets the server's isMFA value instead.
     */
    public boolean IS_MFA;
    public int account_type;
    public static final String MFA_TYPE = "type";
    private String mfaType;
    private String accessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mfa_code_and_question_base);

        initControls();
        getIntentValues();
        setListeners();
    }

    private void initControls() {

        textBankName = (TextView) findViewById(R.id.textViewBankName);
        textMFADescription = (TextView) findViewById(R.id.textPleaseEnter);
        edtAnswer = (EditText) findViewById(R.id.edtAmount);
        btnNext = (Button) findViewById(R.id.btnNext);
        progressBar = (ProgressBar) findViewById(R.id.progress1);
        textQuestion = (TextView) findViewById(R.id.textQuestion);
    }

    private void getIntentValues() {


        bankName = getIntent().getStringExtra(BANK_NAME);
        textBankName.setText(bankName);

        textQuestion.setText(getIntent().getStringExtra(BANK_AUTH_TEXT));
        edtAnswer.setSingleLine(false);
        mfaType = getIntent().getStringExtra(MFA_TYPE);

        // A type of "device" gives a numeric keyboard for a code. Any other type, such as a
        // question, gives plain text input.
        if (mfaType.equals("device")) {
            edtAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edtAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        instType = getIntent().getStringExtra("InstType");
        accessToken = getIntent().getStringExtra("access_token");

        IS_MFA = getIntent().getBooleanExtra("IsMFA", false);
        stringInstID = getIntent().getStringExtra("InstID");

        // The value is 0 when the extra is absent, and it is forwarded as-is to the server and to
        // the next screen.
        account_type = getIntent().getIntExtra("account_linkup_type", 0);
    }


    private void setListeners() {


        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Whitespace-only answers are rejected before any network call, and the same
                // trimmed text is what gets submitted.
                if (edtAnswer.getText().toString().trim().isEmpty()) {
                    showToastPrompt("Value must not be blank");
                    edtAnswer.requestFocus();
                } else {

                    // Hiding Next while the request runs keeps it from being tapped again. Both
                    // callbacks restore it.
                    progressBar.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.GONE);

                    // These are static fields on RetroClient, set from stored preferences just
                    // before the service is fetched, so the call carries the current session
                    // values.
                    RetroClient.type = RetroClient.CommonHeader;
                    RetroClient.st = preferenceUtil.getST();
                    RetroClient.emailAddress = preferenceUtil.getEmailAddress();

                    RetroClient.getServiceApi().MFASubmition(

                            preferenceUtil.getUserId(),//Your user id
                            accessToken,//Your token
                            instType,
                            edtAnswer.getText().toString().trim(),// Your answer of question,
                            account_type,
                            new Callback<GetBankLoginModel>() {

                                @Override
                                public void success(GetBankLoginModel dralaToResultModel, Response response) {
                                    // The reply can arrive after the activity has begun closing.
                                    // Returning here skips all UI work on it.
                                    if (isFinishing()) return;

                                    if (dralaToResultModel.getStatus() == 1) {

                                        // Accounts are checked first, so if a reply carries both
                                        // accounts and MFA data, the account list wins.
                                        if (dralaToResultModel.getResponse().getAccounts() != null && dralaToResultModel.getResponse().getAccounts().size() > 0) {
                                            EventBankAccountList eventBankAccountList = new EventBankAccountList();
                                            eventBankAccountList.arrayList = dralaToResultModel.getResponse().getAccounts();
                                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                                            Fragment fragment = new BankAccountListingFragment();
                                            Bundle b = new Bundle();
                                            b.putString("bankName", bankName);
                                            b.putString("instType", instType);
                                            b.putString("InstID", stringInstID);
                                            b.putBoolean("IsMFA", dralaToResultModel.getResponse().getIsMFA());
                                            b.putInt("account_linkup_type", account_type);
                                            // Because the post is sticky, the fragment receives
                                            // the list even if it registers with EventBus after
                                            // this post.
                                            EventBus.getDefault().postSticky(eventBankAccountList);
                                            b.putString("accessToken", dralaToResultModel.getResponse().getAccessToken());
                                            fragment.setArguments(b);
                                            // Adding to the back stack lets Back remove the
                                            // account list and return to this prompt.
                                            transaction.replace(R.id.frameBankAccountListingContainer, fragment)
                                                    .addToBackStack(null).commit();
                                        } else if (dralaToResultModel.getResponse().getMFA() != null && dralaToResultModel.getResponse().getMFA().size() > 0) {
                                            // The current intent is reused, so extras not
                                            // rewritten here carry over. Only the first returned
                                            // question is shown, and the new access token replaces
                                            // the old one before the activity restarts itself.
                                            Intent intent = getIntent();
                                            intent.putExtra(BANK_NAME, bankName);
                                            intent.putExtra(MFA_TYPE, mfaType);
                                            intent.putExtra("InstID", stringInstID);
                                            intent.putExtra("IsMFA", IS_MFA);
                                            intent.putExtra("account_linkup_type", account_type);
                                            intent.putExtra("InstType", instType);
                                            intent.putExtra("access_token", dralaToResultModel.getResponse().getAccessToken());
                                            intent.putExtra(BANK_AUTH_TEXT, dralaToResultModel.getResponse().getMFA().get(0).getQuestion());
                                            finish();
                                            startActivity(intent);
                                        }
                                    } else if (dralaToResultModel.getStatus() == 0 && dralaToResultModel.getUserStatus().getMsg().equals("your session has been expired")) {

                                        showToastPrompt(dralaToResultModel.getUserStatus().getMsg());
                                        Methodlib.serviceTokenExpiredOrAny(MfaCodeAndQuestionBaseActivity.this);
                                        finish();
                                    } else if (dralaToResultModel.getStatus() == 0 && !dralaToResultModel.getUserStatus().getMsg().equals("your session has been expired")) {
                                        showToastPrompt(dralaToResultModel.getMsg());
                                    }

                                    // Every path that got past the early return ends here and
                                    // restores the Next button, including the fragment and restart
                                    // paths.
                                    btnNext.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {

                                    // On a network or conversion failure, the message is printed
                                    // to standard output, the user sees a retry toast and the
                                    // button comes back.
                                    System.out.println(retrofitError.getMessage());
                                    showToastPrompt("Request failure. Try again!");
                                    progressBar.setVisibility(View.GONE);
                                    btnNext.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
        });
    }

    /**
     * Carries the account list from either MFA screen to BankAccountListingFragment via the sticky
     * EventBus post.
     */
    public static class EventBankAccountList {
        public List<GetBankLoginModel.Account> arrayList;
    }


}

/*
 * Shows one or more multiple-choice MFA questions passed in as a serialized list, building a
 * question label and a radio group for each. It sends the checked answers as a bracketed list
 * through the same MFASubmition call as MfaCodeAndQuestionBaseActivity, and handles replies the
 * same way. onCreate binds the views and creates an empty list, then replaces it from the extras,
 * wires Next, and builds the questions. generateLayout and getSelection share linearLayout's
 * children: each question adds a TextView followed by a RadioGroup, which getSelection later reads
 * back. When the server asks for another step, this activity relaunches itself with the new
 * question list.
 */
package com.dralato.tomcheila.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.FloatLabelLayout;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MfaSelectionBaseActivity extends BaseActivity {


    public static final String TAG = "MfaSelectionBaseActivity";
    private ProgressBar progressBarNext;
    LinearLayout linearLayout;
    TextView textAuthText, textBankName;
    ArrayList<GetBankLoginModel.MFA> arrayList;
    private Button btnNext;
    public boolean IS_MFA;
    public int account_type;
    private String mfaType;
    private String accessToken;
    private FloatLabelLayout floatLabelEmailAddress;
    private String instType;
    private String stringInstID;
    /**
     * Extra key for the serialized MFA question list. It is also written when relaunching for a
     * follow-up step, so every new question is rebuilt.
     */
    public static final String MFA_SERIALIZABLE = "mfa_array";
    private String bankName;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfa_selection_base);

        initControls();
        getIntentValues();

        setListeners();
        generateLayout();
    }


    private void getIntentValues() {
        getIntent();
        Bundle b = getIntent().getExtras();

        bankName = b.getString(MfaCodeAndQuestionBaseActivity.BANK_NAME);
        textBankName.setText(bankName);

        mfaType = b.getString(MfaCodeAndQuestionBaseActivity.MFA_TYPE);

        instType = b.getString("InstType");
        accessToken = b.getString("access_token");

        IS_MFA = b.getBoolean("IsMFA", false);
        stringInstID = b.getString("InstID");

        account_type = b.getInt("account_linkup_type", 0);

        // This replaces the empty list made in initControls, which is why getIntentValues must run
        // before generateLayout reads the list.
        arrayList = (ArrayList<GetBankLoginModel.MFA>) b.getSerializable(MFA_SERIALIZABLE);
    }

    private void initControls() {

        textBankName = (TextView) findViewById(R.id.textViewBankName);

        // Placeholder list, overwritten in getIntentValues.
        arrayList = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        btnNext = (Button) findViewById(R.id.btnNext);

        progressBarNext = (ProgressBar) findViewById(R.id.progressBarNext);
    }

    private void generateLayout() {

        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.ss_light));
        // With an empty list, no views are added and the loading progress bar stays visible.
        if (arrayList.size() > 0) {
            // Each question appends two children to linearLayout, a label then its RadioGroup. For
            // example, three questions give six children, and getSelection picks out the three
            // groups.
            for (int i = 0; i < arrayList.size(); i++) {

                //Getting question
                TextView msg = new TextView(this);
                msg.setText(arrayList.get(i).getQuestion());
                msg.setPadding(10, 20, 10, 20);
                msg.setTextColor(getResources().getColor(R.color.donate_text_donate));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 15, 0, 0);
                msg.setLayoutParams(params);
                msg.setTextSize(20);
                msg.setTypeface(tf);
                linearLayout.addView(msg);

                //Parent container for answer radio buttons
                RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setOrientation(RadioGroup.VERTICAL);

                //Looping all answers
                for (int j = 0; j < arrayList.get(i).getAnswers().size(); j++) {
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(arrayList.get(i).getAnswers().get(j));
                    // The tag records the answer's position within its question's answer list.
                    radioButton.setTag(j);
                    radioButton.setTextColor(getResources().getColor(R.color.login_sub_header_name));
                    radioButton.setButtonDrawable(R.drawable.radio_selected);

                    radioButton.setPadding(10, 20, 10, 20);
                    radioButton.setTextSize(20);
                    radioButton.setTypeface(tf);

                    radioGroup.addView(radioButton);
                }
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                linearLayout.addView(radioGroup);
            }

            // The loading indicator is hidden only after all question views are added.
            progressBar.setVisibility(View.GONE);
        }
    }


    private void setListeners() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getAccountList();
            }
        });
    }

    /**
     * Shows the Next spinner, loads the session values into RetroClient's static fields, then
     * submits the selected answers. The button is restored in both callbacks.
     */
    private void getAccountList() {


        progressBarNext.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);

        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();


        getSelection();

        RetroClient.getServiceApi().MFASubmition(

                preferenceUtil.getUserId(),//Your user id
                accessToken,//Your token
                instType,
                getSelection(),// Your answer of question,
                account_type,
                new Callback<GetBankLoginModel>() {

                    @Override
                    public void success(GetBankLoginModel dralaToResultModel, Response response) {
                        // The reply can arrive while the activity is closing, and returning here
                        // skips all UI updates.
                        if (isFinishing()) return;

                        if (dralaToResultModel.getStatus() == 1) {

                            // Accounts take priority over further MFA data, matching the question
                            // screen.
                            if (dralaToResultModel.getResponse().getAccounts() != null && dralaToResultModel.getResponse().getAccounts().size() > 0) {
                                MfaCodeAndQuestionBaseActivity.EventBankAccountList eventBankAccountList = new MfaCodeAndQuestionBaseActivity.EventBankAccountList();
                                eventBankAccountList.arrayList = dralaToResultModel.getResponse().getAccounts();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                Fragment fragment = new BankAccountListingFragment();
                                Bundle b = new Bundle();
                                b.putString("bankName", bankName);
                                b.putString("instType", instType);
                                b.putString("InstID", stringInstID);
                                b.putBoolean("IsMFA", dralaToResultModel.getResponse().getIsMFA());
                                b.putInt("account_linkup_type", account_type);
                                b.putString("accessToken", dralaToResultModel.getResponse().getAccessToken());
                                // The event type is shared with MfaCodeAndQuestionBaseActivity, so
                                // BankAccountListingFragment receives the list the same way from
                                // either screen.
                                EventBus.getDefault().postSticky(eventBankAccountList);
                                fragment.setArguments(b);
                                transaction.replace(R.id.frameBankAccountListingContainer, fragment)
                                        .addToBackStack(null).commit();
                            } else if (dralaToResultModel.getResponse().getMFA() != null && dralaToResultModel.getResponse().getMFA().size() > 0) {
                                // The current intent is reused with refreshed extras, including
                                // the new token and the first question. The full MFA list is
                                // stored so the relaunched activity can draw every question, and
                                // the cast relies on the list's runtime type being serializable.
                                Intent intent = getIntent();
                                intent.putExtra(MfaCodeAndQuestionBaseActivity.BANK_NAME, bankName);
                                intent.putExtra(MfaCodeAndQuestionBaseActivity.MFA_TYPE, mfaType);
                                intent.putExtra("InstID", stringInstID);
                                intent.putExtra("IsMFA", IS_MFA);
                                intent.putExtra("account_linkup_type", account_type);
                                intent.putExtra("InstType", instType);
                                intent.putExtra("access_token", dralaToResultModel.getResponse().getAccessToken());
                                intent.putExtra(MfaCodeAndQuestionBaseActivity.BANK_AUTH_TEXT, dralaToResultModel.getResponse().getMFA().get(0).getQuestion());
                                intent.putExtra(MFA_SERIALIZABLE, (Serializable) dralaToResultModel.getResponse().getMFA());
                                finish();
                                startActivity(intent);
                            }
                        } else if (dralaToResultModel.getStatus() == 0 && dralaToResultModel.getUserStatus().getMsg().equals("your session has been expired")) {
                            showToastPrompt(dralaToResultModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(MfaSelectionBaseActivity.this);
                            finish();
                        } else if (dralaToResultModel.getStatus() == 0 && !dralaToResultModel.getUserStatus().getMsg().equals("your session has been expired")) {
                            showToastPrompt(dralaToResultModel.getMsg());
                        }
                        // Reached after every handled reply, including status values other than 0
                        // or 1, so the button always comes back.
                        btnNext.setVisibility(View.VISIBLE);
                        progressBarNext.setVisibility(View.GONE);
                    }


                    @Override
                    public void failure(RetrofitError retrofitError) {

                        // Unlike the question screen, the failure is not logged. The user only
                        // sees a retry toast.
                        showToastPrompt("Request failure. Try again!");
                        btnNext.setVisibility(View.VISIBLE);
                        progressBarNext.setVisibility(View.GONE);
                    }
                });
    }

    // Builds a JSON-style array of the checked answer of each question
    private String getSelection() {

        StringBuilder stringBuilder = new StringBuilder();
        String separator = "[";

        // Only RadioGroup children count, and labels are skipped. For two groups with "Blue" and
        // "Ford" checked, the separator first yields "[" and then ",", giving ["Blue","Ford"].
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof RadioGroup) {

                RadioGroup radioGroup = (RadioGroup) linearLayout.getChildAt(i);
                // RadioGroup gives generated ids to buttons added without one, which lets
                // findViewById resolve the checked button here.
                int id = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(id);

                if (radioButton.isChecked()) {
                    String getValue = "\"" + radioButton.getText() + "\"";
                    stringBuilder.append(separator).append(getValue);
                    separator = ",";
                }
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

/*
 * Collects the personal details needed before AddActivity opens. The user's legal name and stored
 * address come from the server, and security questions fill a spinner. The birth date is picked
 * from a calendar dialog, and the Next button checks the form and forwards everything as intent
 * extras. onCreate must bind views and create the PreferenceUtil before the two network calls,
 * because both read login data from it and copy it into static RetroClient fields that the service
 * API shares. Address values live only in fields filled by the user-information reply and are
 * never shown or edited on this screen.
 */
package com.dralato.tomcheila.Investment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.rest.model.GetAllSecurityQuestionSet;
import com.dralato.tomcheila.rest.model.GetUserInformation;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * AccountActivity  --> AddActivity
 */

public class AccountActivity extends BaseActivity {

    /**
     * Keys under which the Next button puts each value into the intent that starts AddActivity;
     * the receiving side has to read with these same strings.
     */
    public static final String FIRST_NAME="FirstName";
    public static final String LAST_NAME="LastName";
    public static final String SSN_NUMBER="SSNnumber";
    public static final String BIRTH_DATE="bithDate";
    public static final String QUESTIONID="selectedQuestionID";
    public static final String ANSWER="answer";
    public static final String ADDRESS1 = "Add1";
    public static final String ADDRESS2="Add2";
    public static final String CITY="city";
    public static final String STATE="state";
    public static final String COUNTRY="Country";
    public static final String POSTAL_CODE="postalCode";
    public static final String PHONE="phone";
    TextView textIntroText,textSecurity,textWhyDoWeNeedThis;
    Spinner spinnerSelectQuestion;
    EditText editTextFirstName,edtLastName,edtBirthDate,edtPreferredAnswer,edtSSN,edtPhoneNumber;
    Button btnNext;
    SpinnerAdapter adapter;
    /**
     * Holds the ID of the question picked in the spinner; 0 stands for none, and isValid refuses
     * the form while it stays 0.
     */
    long selectedQuestionID=0;     //0 means not selected
    PreferenceUtil preferenceUtil;
    /**
     * Filled with the yyyy-MM-dd form of the picked birth date each time the picker is confirmed;
     * the Next button does not read it.
     */
    String dateToPass; //date to pass
    private SimpleDateFormat dateFormatterToShow,dateFormatterToPass;
    /**
     * Address parts copied from the user-information reply; they stay null if that call fails or
     * its status check does not pass, and are then put into the intent as null.
     */
    String address1,address2,city,state,country,postalCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bowl_account);
        // Order matters: initControls creates preferenceUtil and the adapter, which setListeners
        // and both requests then use; the two requests run at the same time and their replies may
        // arrive in either order.
        initControls();
        setListeners();
        getAllUserInformation();
        getSecurityQuestionList();
    }

    private void getAllUserInformation(){
        // The service API reads these static header values, so they are set again before each
        // request rather than once.
        RetroClient.emailAddress =preferenceUtil.getEmailAddress();
        RetroClient.st =preferenceUtil.getST();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.getServiceApi().GetUserInformation(preferenceUtil.getUserId(),new Callback<GetUserInformation>() {
            @Override
            public void success(GetUserInformation getUserInformation, Response response) {
                // The reply fills the form only when both the user status and the call status are
                // 1 and a response body is present; a user status of 1 with any other call status
                // leaves the form untouched and shows nothing.
                if (getUserInformation.getUserStatus().getStatus()==1){
                    if (getUserInformation.getStatus()==1 && getUserInformation.getResponse()!=null){
                        address1=getUserInformation.getResponse().getStreet1();
                        address2=getUserInformation.getResponse().getStreet2();
                        city=getUserInformation.getResponse().getCity();
                        state=getUserInformation.getResponse().getState();
                        country=getUserInformation.getResponse().getCountry();
                        postalCode=getUserInformation.getResponse().getPostalCode();
                        editTextFirstName.setText(getUserInformation.getResponse().getLegalFirstName());
                        edtLastName.setText(getUserInformation.getResponse().getLegalLastName());
                    }
                }else if (getUserInformation.getStatus()==0){
                    // A call status of 0 together with a user status of 0 is handled as a session
                    // problem: the message is shown and Methodlib deals with the expired or
                    // invalid token; otherwise only the call's own message is shown.
                    if (getUserInformation.getUserStatus().getStatus()==0){
                        Methodlib.showErrorToast(AccountActivity.this,getUserInformation.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(AccountActivity.this);
                    }else{
                        Methodlib.showErrorToast(AccountActivity.this,getUserInformation.getMsg());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or parsing failures end here, and the name fields and address values
                // keep whatever they held.
                showToastPrompt("Request failure. Try again!");
            }
        });
    }
    private void getSecurityQuestionList() {
        RetroClient.emailAddress =preferenceUtil.getEmailAddress();
        RetroClient.st = preferenceUtil.getST();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.getServiceApi().GetAllSequrityQuestions(new Callback<GetAllSecurityQuestionSet>() {
            @Override
            public void success(GetAllSecurityQuestionSet getAllSecurityQuestionSet, Response response) {
                if (getAllSecurityQuestionSet.getUserStatus().getStatus()==1){
                    // Questions are appended to the adapter only when the call status is 1 and at
                    // least one question came back; an empty list or another call status under a
                    // valid user shows the server's message instead.
                    if (getAllSecurityQuestionSet.getStatus()==1 && getAllSecurityQuestionSet.getResponse().size()>0){
                        adapter.addItem((ArrayList<GetAllSecurityQuestionSet.Response>) getAllSecurityQuestionSet.getResponse());
                    }else {
                        Toast.makeText(getApplicationContext(),getAllSecurityQuestionSet.getMsg(),Toast.LENGTH_LONG).show();
                    }
                }else if (getAllSecurityQuestionSet.getStatus()==0){
                    if (getAllSecurityQuestionSet.getUserStatus().getStatus()==0){
                        Methodlib.showErrorToast(AccountActivity.this,getAllSecurityQuestionSet.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(AccountActivity.this);
                    }else{
                        Methodlib.showErrorToast(AccountActivity.this,getAllSecurityQuestionSet.getMsg());
                    }
                }else {
                    // Reached when the user status is neither 1 nor 0 and the call status is not
                    // 0.
                    showToastPrompt(getAllSecurityQuestionSet.getUserStatus().getMsg().toString());
                }

            }
            @Override
            public void failure(RetrofitError error) {
                showToastPrompt("Request failure. Try again!");
            }
        });

    }

    private void initControls() {
        textIntroText= (TextView) findViewById(R.id.textPleaseEnter);
        textSecurity= (TextView) findViewById(R.id.idSecurity);
        textWhyDoWeNeedThis= (TextView) findViewById(R.id.idWhyDoweNeedThis);
        preferenceUtil = new PreferenceUtil(AccountActivity.this);

        // The same picked date is kept in two forms: yyyy-MM-dd for the server and MM/dd/yyyy for
        // what the user sees in the field.
        dateFormatterToPass = new SimpleDateFormat("yyyy-MM-dd");//yyyy-mm-dd required to pass server
        dateFormatterToShow = new SimpleDateFormat("MM/dd/yyyy"); // user will see date accordingly
        spinnerSelectQuestion = (Spinner) findViewById(R.id.edtSelectQuestion);
        adapter=new SpinnerAdapter();
        editTextFirstName= (EditText) findViewById(R.id.edtFirstName);
        edtPreferredAnswer= (EditText) findViewById(R.id.edtPreferredAnswer);
        edtLastName= (EditText) findViewById(R.id.edtLastName);
        edtBirthDate= (EditText) findViewById(R.id.edtBirthDate);
        edtSSN= (EditText) findViewById(R.id.edtSSN);
        btnNext= (Button) findViewById(R.id.btnNext);

        spinnerSelectQuestion.setAdapter(adapter);
        edtPhoneNumber=(EditText)findViewById(R.id.edtPhone);

        // The intro text gets two tappable spans at fixed character offsets, 93 to 117 and 126 to
        // 134, so any change to that string resource must keep the link words at those positions
        // or the underline and tap area will cover the wrong text.
        Spannable span = Spannable.Factory.getInstance().newSpannable( getResources().getString(R.string.please_complete_the_following_with_url));

        // Opens the same web page as the separate "Why do we need this" text view, drawn
        // underlined in the app blue.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent i1=new Intent(AccountActivity.this,CommonWebViewActivity.class);
                i1.putExtra("Title","Why do we need this");
                i1.putExtra("URL",getResources().getString(R.string.why_we_need_this_URL));
                startActivity(i1);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.app_blue));
            }
        }, 93, 117, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link opens the security page, matching what a click on the idSecurity text
        // view does.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent security = new Intent(AccountActivity.this, CommonWebViewActivity.class);
                security.putExtra("Title", "Security");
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

        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not receive
        // taps.
        textIntroText.setMovementMethod(LinkMovementMethod.getInstance());
        textIntroText.setText(span);

    }

    private void setListeners() {
        textSecurity.setOnClickListener(onClickListeners);
        textWhyDoWeNeedThis.setOnClickListener(onClickListeners);
        btnNext.setOnClickListener(onClickListeners);
        edtBirthDate.setOnClickListener(onClickListeners);
        spinnerSelectQuestion.setOnItemSelectedListener(onItemSelectedListeners);
    }
    private AdapterView.OnItemSelectedListener onItemSelectedListeners=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Looks up the item at the chosen position to store its question ID; nothing here
            // resets the ID when the selection is cleared.
            selectedQuestionID=adapter.getItem(position).getID();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View.OnClickListener onClickListeners=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         // One listener serves all four clickable views and picks the action by view ID.
         switch (v.getId()){
             case R.id.idSecurity:
                 Intent security = new Intent(AccountActivity.this, CommonWebViewActivity.class);
                 security.putExtra("Title", "Security");
                 security.putExtra("URL", getResources().getString(R.string.security_url));
                 startActivity(security);
                 break;

             case R.id.idWhyDoweNeedThis:
                 Intent i1=new Intent(AccountActivity.this,CommonWebViewActivity.class);
                 i1.putExtra("Title","Why do we need this");
                 i1.putExtra("URL",getResources().getString(R.string.why_we_need_this_URL));
                 startActivity(i1);

                 break;

             case R.id.edtBirthDate:
                 final Calendar newCalendar = Calendar.getInstance();
                 final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(AccountActivity.this, new DatePickerDialog.OnDateSetListener() {

                     public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                         Calendar newDate = Calendar.getInstance();
                         // monthOfYear is zero-based like Calendar's own month field, and both
                         // formatters print it one higher, so index 2 is shown as 03.
                         newDate.set(year, monthOfYear, dayOfMonth);
                         dateToPass =dateFormatterToPass.format(newDate.getTime());
                         edtBirthDate.setText(dateFormatterToShow.format( newDate.getTime()));

                     }

                 }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                 // Moved back thirteen years only after the dialog has already read today's year,
                 // month and day, so the dialog opens on today while its latest selectable date is
                 // thirteen years ago; doing this step before building the dialog would make it
                 // open on that limit instead.
                 newCalendar.add(Calendar.YEAR,-13);
                 fromDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
                 fromDatePickerDialog.show();

                 break;

             case R.id.btnNext:
                 // Every value is trimmed except the answer, which goes exactly as typed even
                 // though isValid judges it after trimming.
                 if (isValid()){
                      Intent i=new Intent(AccountActivity.this,AddActivity.class);
                      i.putExtra(FIRST_NAME,editTextFirstName.getText().toString().trim());
                      i.putExtra(LAST_NAME,edtLastName.getText().toString().trim());
                      i.putExtra(SSN_NUMBER,edtSSN.getText().toString().trim());
                      // The birth date sent is the field's display text in MM/dd/yyyy form.
                      i.putExtra(BIRTH_DATE,edtBirthDate.getText().toString().trim());
                      i.putExtra(QUESTIONID,selectedQuestionID);
                      i.putExtra(ANSWER,edtPreferredAnswer.getText().toString());
                      i.putExtra(ADDRESS1,address1);
                      i.putExtra(ADDRESS2,address2);
                      i.putExtra(CITY,city);
                      i.putExtra(PHONE,edtPhoneNumber.getText().toString().trim());
                      i.putExtra(STATE,state);
                      i.putExtra(COUNTRY,country);
                      i.putExtra(POSTAL_CODE,postalCode);
                     startActivity(i);
                 }
                 break;
         }
        }
    };

    /**
     * Checks fields in screen order and stops at the first empty one, where blank after trimming
     * counts as empty, focusing it and showing a toast; true is returned only when every check
     * passes. The phone, birth date and SSN are tested only for being non-blank, not for format or
     * length.
     */
    private boolean isValid() {
        boolean valid = false;
        if (editTextFirstName.getText().toString().trim().length() == 0) {
            editTextFirstName.requestFocus();
            Toast.makeText(this, "Enter valid First name", Toast.LENGTH_SHORT).show();
        } else if (edtLastName.getText().toString().trim().length() == 0) {
            edtLastName.requestFocus();
            Toast.makeText(this, "Enter valid Last name", Toast.LENGTH_SHORT).show();
        }else if (edtPhoneNumber.getText().toString().trim().length() == 0) {
            edtPhoneNumber.requestFocus();
            Toast.makeText(this, "Enter valid Phone", Toast.LENGTH_SHORT).show();
        }else if (edtBirthDate.getText().toString().trim().length() == 0) {
            edtBirthDate.requestFocus();
            Toast.makeText(this, "Enter valid Birth date", Toast.LENGTH_SHORT).show();
        }else if (edtSSN.getText().toString().trim().length() == 0) {
            edtSSN.requestFocus();
            Toast.makeText(this, "Enter valid SSN number", Toast.LENGTH_SHORT).show();
        }else if (selectedQuestionID==0){
            Toast.makeText(this, "Select your security question", Toast.LENGTH_LONG).show();
        }else if (selectedQuestionID!=0 && edtPreferredAnswer.getText().toString().trim().length()==0)
        {
            Toast.makeText(this, "set answer for above security question", Toast.LENGTH_SHORT).show();
            edtPreferredAnswer.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }



    //region ViewHolder class.
    class ViewHolder{
        /**
         * Caches the question TextView of a spinner row so recycled rows skip findViewById.
         */
        TextView textViewQuestion;
    }
    //endregion
    class SpinnerAdapter extends BaseAdapter{

        ViewHolder viewHolder;
        /**
         * Grows only through addItem, which appends, so a second successful load would add the
         * same questions again after the first set.
         */
        ArrayList<GetAllSecurityQuestionSet.Response> responses=new ArrayList<>();

        @Override
        public int getCount() {
            return responses.size();
        }

        @Override
        public GetAllSecurityQuestionSet.Response getItem(int position) {
            return responses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0; the question ID is taken from getItem in the selection
            // listener instead.
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A null convertView means a new row: inflate it and store a holder in its tag;
            // otherwise reuse the holder stored on the recycled view.
            if (v==null){
                v=getLayoutInflater().inflate(R.layout.list_row_questionlist,parent,false);
                viewHolder=new ViewHolder();
                viewHolder.textViewQuestion= (TextView) v.findViewById(R.id.textQuestion);
                v.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) v.getTag();
            }
            viewHolder.textViewQuestion.setText(responses.get(position).getQuestion());
            return v;
        }
        public void addItem(ArrayList<GetAllSecurityQuestionSet.Response> response){
            // An empty list is ignored so the spinner is not refreshed for nothing; otherwise the
            // items are appended and notifyDataSetChanged makes the spinner redraw its rows.
            if (response.size()>0){
                responses.addAll(response);
                notifyDataSetChanged();
            }
        }
    }
}

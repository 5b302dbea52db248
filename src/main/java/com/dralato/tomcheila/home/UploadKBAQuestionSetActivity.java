/*
 * Shows a fixed set of five multiple-choice questions taken from a serialized document passed in
 * the launching Intent, and sends the chosen answers to the server. onCreate reads the document
 * into questionSet, binds five question labels and five radio groups of five buttons each, and
 * fills their texts from the first virtual doc's question set. The Next button checks that every
 * group has a selection, builds a nested JSON payload from the chosen positions, and posts it
 * through RetroClient with the stored user id. The server reply decides whether the screen
 * finishes with RESULT_OK or with result code 2. QuestionAdapter can also render questions as list
 * rows, keeping each answer's selection in the answer models.
 */
package com.dralato.tomcheila.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.UploadKYCModel;
import com.dralato.tomcheila.rest.model.UploadUpdatedKYCModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UploadKBAQuestionSetActivity extends BaseActivity {

    ListView listView;
    QuestionAdapter baseAdapter;
    String TAG = "value";
    ProgressBar progressBar1;
    Button btnNext;
    /**
     * Document read from the launching Intent; setData and the Next handler both read
     * virtualDocs[0].meta.questionSet from it, so it must be set before either runs.
     */
    UploadUpdatedKYCModel.Document questionSet;
    PreferenceUtil preferenceUtil;
    RadioGroup radioGrp1, radioGrp2, radioGrp3, radioGrp4, radioGrp5;
    /**
     * Button radioBtnGrpNOptM shows answer M-1 of question N-1, e.g. radioBtnGrp3Opt2 shows
     * questions.get(2).getAnswers().get(1).
     */
    RadioButton radioBtnGrp1Opt1, radioBtnGrp1Opt2, radioBtnGrp1Opt3, radioBtnGrp1Opt4, radioBtnGrp1Opt5,
            radioBtnGrp2Opt1, radioBtnGrp2Opt2, radioBtnGrp2Opt3, radioBtnGrp2Opt4, radioBtnGrp2Opt5,
            radioBtnGrp3Opt1, radioBtnGrp3Opt2, radioBtnGrp3Opt3, radioBtnGrp3Opt4, radioBtnGrp3Opt5,
            radioBtnGrp4Opt1, radioBtnGrp4Opt2, radioBtnGrp4Opt3, radioBtnGrp4Opt4, radioBtnGrp4Opt5,
            radioBtnGrp5Opt1, radioBtnGrp5Opt2, radioBtnGrp5Opt3, radioBtnGrp5Opt4, radioBtnGrp5Opt5;

    TextView textViewQuestion1, textViewQuestion2, textViewQuestion3, textViewQuestion4, textViewQuestion5;

    /**
     * The order matters: the document must be loaded before setData reads it, and the views must
     * be bound before listeners are attached and texts are filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_kbaquestion_set);
        getIntentValues();
        initControls();
        setListeners();
        setData();
    }

    /**
     * Reads the document stored under the extra key "SearializableArray" and casts it to
     * UploadUpdatedKYCModel.Document.
     */
    private void getIntentValues() {
        if (getIntent() != null) {
            questionSet = (UploadUpdatedKYCModel.Document) getIntent().getSerializableExtra("SearializableArray");
            // Prints the number of questions in the first virtual doc's question set to standard
            // output.
            System.out.print("" + questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().size());

        }
    }

    /**
     * Looks up every control in the activity layout; the radio button ids are spelled "ratdioGrp"
     * in the resources and must be used exactly as written there.
     */
    private void initControls() {
        preferenceUtil = new PreferenceUtil(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        radioGrp1 = (RadioGroup) findViewById(R.id.radioGrp1);
        radioGrp2 = (RadioGroup) findViewById(R.id.radioGrp2);
        radioGrp3 = (RadioGroup) findViewById(R.id.radioGrp3);
        radioGrp4 = (RadioGroup) findViewById(R.id.radioGrp4);
        radioGrp5 = (RadioGroup) findViewById(R.id.radioGrp5);

        radioBtnGrp1Opt1 = (RadioButton) findViewById(R.id.ratdioGrp1Opt1);
        radioBtnGrp1Opt2 = (RadioButton) findViewById(R.id.ratdioGrp1Opt2);
        radioBtnGrp1Opt3 = (RadioButton) findViewById(R.id.ratdioGrp1Opt3);
        radioBtnGrp1Opt4 = (RadioButton) findViewById(R.id.ratdioGrp1Opt4);
        radioBtnGrp1Opt5 = (RadioButton) findViewById(R.id.ratdioGrp1Opt5);
        radioBtnGrp2Opt1 = (RadioButton) findViewById(R.id.ratdioGrp2Opt1);
        radioBtnGrp2Opt2 = (RadioButton) findViewById(R.id.ratdioGrp2Opt2);
        radioBtnGrp2Opt3 = (RadioButton) findViewById(R.id.ratdioGrp2Opt3);
        radioBtnGrp2Opt4 = (RadioButton) findViewById(R.id.ratdioGrp2Opt4);
        radioBtnGrp2Opt5 = (RadioButton) findViewById(R.id.ratdioGrp2Opt5);
        radioBtnGrp3Opt1 = (RadioButton) findViewById(R.id.ratdioGrp3Opt1);
        radioBtnGrp3Opt2 = (RadioButton) findViewById(R.id.ratdioGrp3Opt2);
        radioBtnGrp3Opt3 = (RadioButton) findViewById(R.id.ratdioGrp3Opt3);
        radioBtnGrp3Opt4 = (RadioButton) findViewById(R.id.ratdioGrp3Opt4);
        radioBtnGrp3Opt5 = (RadioButton) findViewById(R.id.ratdioGrp3Opt5);
        radioBtnGrp4Opt1 = (RadioButton) findViewById(R.id.ratdioGrp4Opt1);
        radioBtnGrp4Opt2 = (RadioButton) findViewById(R.id.ratdioGrp4Opt2);
        radioBtnGrp4Opt3 = (RadioButton) findViewById(R.id.ratdioGrp4Opt3);
        radioBtnGrp4Opt4 = (RadioButton) findViewById(R.id.ratdioGrp4Opt4);
        radioBtnGrp4Opt5 = (RadioButton) findViewById(R.id.ratdioGrp4Opt5);
        radioBtnGrp5Opt1 = (RadioButton) findViewById(R.id.ratdioGrp5Opt1);
        radioBtnGrp5Opt2 = (RadioButton) findViewById(R.id.ratdioGrp5Opt2);
        radioBtnGrp5Opt3 = (RadioButton) findViewById(R.id.ratdioGrp5Opt3);
        radioBtnGrp5Opt4 = (RadioButton) findViewById(R.id.ratdioGrp5Opt4);
        radioBtnGrp5Opt5 = (RadioButton) findViewById(R.id.ratdioGrp5Opt5);

        textViewQuestion1 = (TextView) findViewById(R.id.textQuest1);
        textViewQuestion2 = (TextView) findViewById(R.id.textQuest2);
        textViewQuestion3 = (TextView) findViewById(R.id.textQuest3);
        textViewQuestion4 = (TextView) findViewById(R.id.textQuest4);
        textViewQuestion5 = (TextView) findViewById(R.id.textQuest5);
    }

    private void setListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // While the request is in flight the button is gone and cannot be tapped
                    // again, until the catch block or a network callback shows it again.
                    progressBar1.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.GONE);

                    // Payload: documents -> virtual_docs -> meta -> question_set -> answers
                    JSONObject jsonObjectMain = new JSONObject();
                    JSONArray jsonArraydocuments = new JSONArray();

                    // Any exception in this block, whether a JSON error or an out-of-range list
                    // index, ends in the catch below, and no request is sent.
                    try {
                        JSONObject jsonObjectanswers = new JSONObject();
                        JSONArray jsonArrayanswers = new JSONArray();

                        int radioButtonID = 0;
                        View radioButton = null;
                        int idx = 0;


                        // A group's checked id is turned into the button view and then into that
                        // view's child position inside the group; isValid has already made sure
                        // the id is not -1.
                        radioButtonID = radioGrp1.getCheckedRadioButtonId();
                        radioButton = radioGrp1.findViewById(radioButtonID);
                        idx = radioGrp1.indexOfChild(radioButton);
                        JSONObject jsonObject0 = new JSONObject();
                        jsonObject0.put("question_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(0).getId());
                        // The answer taken is the one at child position minus one, so the group's
                        // first radio button must sit at child position 1; e.g. a checked third
                        // button at position 3 sends answers.get(2).getId().
                        jsonObject0.put("answer_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(0).getAnswers().get(idx - 1).getId());

                        int radiobtn2 = radioGrp2.getCheckedRadioButtonId();
                        View radioButton2 = radioGrp2.findViewById(radiobtn2);
                        int idx2 = radioGrp2.indexOfChild(radioButton2);
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("question_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(1).getId());
                        jsonObject1.put("answer_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(1).getAnswers().get(idx2 - 1).getId());

                        int radioButtonID3 = radioGrp3.getCheckedRadioButtonId();
                        View radioButton3 = radioGrp3.findViewById(radioButtonID3);
                        int idx3 = radioGrp3.indexOfChild(radioButton3);
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("question_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(2).getId());
                        jsonObject2.put("answer_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(2).getAnswers().get(idx3 - 1).getId());


                        int radioButtonID4 = radioGrp4.getCheckedRadioButtonId();
                        View radioButton4 = radioGrp4.findViewById(radioButtonID4);
                        int idx4 = radioGrp4.indexOfChild(radioButton4);
                        JSONObject jsonObject3 = new JSONObject();
                        jsonObject3.put("question_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(3).getId());
                        jsonObject3.put("answer_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(3).getAnswers().get(idx4 - 1).getId());


                        int radioButtonID5 = radioGrp5.getCheckedRadioButtonId();
                        View radioButton5 = radioGrp5.findViewById(radioButtonID5);
                        int idx5 = radioGrp5.indexOfChild(radioButton5);
                        JSONObject jsonObject4 = new JSONObject();
                        jsonObject4.put("question_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(4).getId());
                        jsonObject4.put("answer_id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().get(4).getAnswers().get(idx5 - 1).getId());


                        // Answers are stored at fixed positions 0 to 4, in the same order as
                        // questions 0 to 4, so the server gets one entry per question in question
                        // order.
                        jsonArrayanswers.put(0, jsonObject0);
                        jsonArrayanswers.put(1, jsonObject1);
                        jsonArrayanswers.put(2, jsonObject2);
                        jsonArrayanswers.put(3, jsonObject3);
                        jsonArrayanswers.put(4, jsonObject4);
                        jsonObjectanswers.put("answers", jsonArrayanswers);

                        JSONObject jsonObjectquestion_set = new JSONObject();
                        // Wraps the answers array as {"question_set": {"answers": [...]}}; this
                        // object becomes the value of "meta" in the virtual doc entry below.
                        jsonObjectquestion_set.put("question_set", jsonObjectanswers);

                        JSONObject jsonObjectmeta = new JSONObject();
                        // The ids are those of the question set the screen was started with.
                        jsonObjectmeta.put("id", questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getId());
                        jsonObjectmeta.put("meta", jsonObjectquestion_set);

                        // The finished payload has the shape {"documents": [{"id": <virtual doc
                        // id>, "virtual_docs": [{"id": <question set id>, "meta": {"question_set":
                        // {"answers": [{"question_id", "answer_id"} x5]}}}]}]}.
                        JSONObject jsonObjectdocuments = new JSONObject();
                        jsonObjectdocuments.put("id", questionSet.getVirtualDocs().get(0).getId());
                        JSONArray jsonArrayvirtual_docs = new JSONArray();
                        jsonArrayvirtual_docs.put(0, jsonObjectmeta);
                        jsonObjectdocuments.put("virtual_docs", jsonArrayvirtual_docs);

                        jsonArraydocuments.put(0, jsonObjectdocuments);
                        jsonObjectMain.put("documents", jsonArraydocuments);
                    } catch (Exception e) {
                        // Building the JSON failed, so the spinner is hidden, the button is shown
                        // again and nothing is sent.
                        e.printStackTrace();
                        progressBar1.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Sends the user id from PreferenceUtil together with the payload as a JSON
                    // string; Retrofit 1 runs the request in the background and delivers success
                    // or failure on the main thread.
                    RetroClient.getServiceApi().UploadKBA(preferenceUtil.getUserId(), jsonObjectMain.toString(), new retrofit.Callback<UploadUpdatedKYCModel>() {
                        @Override
                        public void success(UploadUpdatedKYCModel uploadKYCModel, Response response) {
                            // The upload counts as accepted only when the status is 1 and the
                            // model reports the user as verified; any other reply finishes the
                            // screen with result code 2.
                            if (uploadKYCModel.getStatus()==1 && uploadKYCModel.getIsSynapseVerified()) {
                                // Before returning RESULT_OK, the sign-up completion flag is set
                                // to false and the verified flag from the reply is saved, so later
                                // screens can read both from preferences.
                                preferenceUtil.setSignupFullProcessCompleted(UploadKBAQuestionSetActivity.this, false);
                                preferenceUtil.setIsUserSynapseCreated(UploadKBAQuestionSetActivity.this,uploadKYCModel.getIsSynapseVerified());
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Intent intent = new Intent();
                                // Result code 2 tells the calling activity that the answers were
                                // sent but not accepted; it differs from both RESULT_OK and
                                // RESULT_CANCELED.
                                setResult(2, intent);
                                finish();
                            }
                            // These lines still run after finish(), because finish() only
                            // schedules the activity to close; they put the button back in place
                            // of the spinner.
                            btnNext.setVisibility(View.VISIBLE);
                            progressBar1.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            btnNext.setVisibility(View.VISIBLE);
                            progressBar1.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    /**
     * getCheckedRadioButtonId returns -1 for a group with no selection, so one unanswered group is
     * enough to show the toast and block the upload.
     */
    private boolean isValid() {

        boolean b = true;
        if (radioGrp1.getCheckedRadioButtonId() == -1 ||
                radioGrp2.getCheckedRadioButtonId() == -1 ||
                radioGrp3.getCheckedRadioButtonId() == -1 ||
                radioGrp4.getCheckedRadioButtonId() == -1
                || radioGrp5.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Attempt all the questions", Toast.LENGTH_LONG).show();
            b = false;
        }
        return b;
    }


    /**
     * Only a null document or an empty question list is skipped; otherwise the code reads
     * questions 0 to 4 and answers 0 to 4 of each, so it needs at least five questions with at
     * least five answers each.
     */
    private void setData() {
        if (questionSet != null)
            if (questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().size() > 0) {
                // Each question's text goes to its label, and its first five answers go to the
                // group's five buttons in list order, the same order the Next handler uses to map
                // a checked button back to an answer id.
                textViewQuestion1.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(0).getQuestion());
                radioBtnGrp1Opt1.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(0).getAnswers().get(0).getAnswer());
                radioBtnGrp1Opt2.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(0).getAnswers().get(1).getAnswer());
                radioBtnGrp1Opt3.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(0).getAnswers().get(2).getAnswer());
                radioBtnGrp1Opt4.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(0).getAnswers().get(3).getAnswer());
                radioBtnGrp1Opt5.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(0).getAnswers().get(4).getAnswer());


                textViewQuestion2.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(1).getQuestion());
                radioBtnGrp2Opt1.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(1).getAnswers().get(0).getAnswer());
                radioBtnGrp2Opt2.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(1).getAnswers().get(1).getAnswer());
                radioBtnGrp2Opt3.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(1).getAnswers().get(2).getAnswer());
                radioBtnGrp2Opt4.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(1).getAnswers().get(3).getAnswer());
                radioBtnGrp2Opt5.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(1).getAnswers().get(4).getAnswer());

                textViewQuestion3.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(2).getQuestion());
                radioBtnGrp3Opt1.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(2).getAnswers().get(0).getAnswer());
                radioBtnGrp3Opt2.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(2).getAnswers().get(1).getAnswer());
                radioBtnGrp3Opt3.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(2).getAnswers().get(2).getAnswer());
                radioBtnGrp3Opt4.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(2).getAnswers().get(3).getAnswer());
                radioBtnGrp3Opt5.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(2).getAnswers().get(4).getAnswer());

                textViewQuestion4.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(3).getQuestion());
                radioBtnGrp4Opt1.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(3).getAnswers().get(0).getAnswer());
                radioBtnGrp4Opt2.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(3).getAnswers().get(1).getAnswer());
                radioBtnGrp4Opt3.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(3).getAnswers().get(2).getAnswer());
                radioBtnGrp4Opt4.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(3).getAnswers().get(3).getAnswer());
                radioBtnGrp4Opt5.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(3).getAnswers().get(4).getAnswer());

                textViewQuestion5.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(4).getQuestion());
                radioBtnGrp5Opt1.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(4).getAnswers().get(0).getAnswer());
                radioBtnGrp5Opt2.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(4).getAnswers().get(1).getAnswer());
                radioBtnGrp5Opt3.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(4).getAnswers().get(2).getAnswer());
                radioBtnGrp5Opt4.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(4).getAnswers().get(3).getAnswer());
                radioBtnGrp5Opt5.setText(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet()
                        .getQuestions().get(4).getAnswers().get(4).getAnswer());

            }
    }

    /**
     * Renders questions as list rows, each with a label and five radio buttons, and records each
     * tap in the answer model's selected flag instead of in the views.
     */
    class QuestionAdapter extends BaseAdapter {
        /**
         * Shared holder field that getView overwrites with the holder of whichever row it is
         * binding.
         */
        Holder holder = new Holder();
        ArrayList<UploadKYCModel.Question> list;

        QuestionAdapter() {
            list = new ArrayList<>();
        }

        /**
         * Adds the given questions after those already held and redraws the list; a null or empty
         * list changes nothing and triggers no redraw.
         */
        public void addQuestions(ArrayList<UploadKYCModel.Question> questionArrayList) {
            if (questionArrayList != null)
                if (questionArrayList.size() > 0) {
                    list.addAll(questionArrayList);
                    notifyDataSetChanged();
                }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public UploadKYCModel.Question getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.list_row_question_row, parent, false);

                holder = new Holder();
                // The row layout reuses the ids of the third group, so each row's widgets are
                // found under the ratdioGrp3 and textQuest3 names.
                holder.radioGroup = (RadioGroup) v.findViewById(R.id.radioGrp3);
                holder.txtQuestion = (TextView) v.findViewById(R.id.textQuest3);
                holder.radioButton1 = (RadioButton) v.findViewById(R.id.ratdioGrp3Opt1);
                holder.radioButton2 = (RadioButton) v.findViewById(R.id.ratdioGrp3Opt2);
                holder.radioButton3 = (RadioButton) v.findViewById(R.id.ratdioGrp3Opt3);
                holder.radioButton4 = (RadioButton) v.findViewById(R.id.ratdioGrp3Opt4);
                holder.radioButton5 = (RadioButton) v.findViewById(R.id.ratdioGrp3Opt5);

                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }
            // The group is tagged with the one-based question number, e.g. the row at position 0
            // carries tag 1.
            holder.radioGroup.setTag(position + 1);
            holder.txtQuestion.setText(list.get(position).getQuestion());
            holder.radioButton1.setText(list.get(position).getAnswers().get(0).getAnswer());
            holder.radioButton2.setText(list.get(position).getAnswers().get(1).getAnswer());
            holder.radioButton3.setText(list.get(position).getAnswers().get(2).getAnswer());
            holder.radioButton4.setText(list.get(position).getAnswers().get(3).getAnswer());
            holder.radioButton5.setText(list.get(position).getAnswers().get(4).getAnswer());


            // The listeners are replaced on each bind so that a recycled row writes to the
            // question it now shows rather than the one it showed before.
            holder.radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(position).getAnswers().get(0).setIsSelected(isChecked);
                    // After a checked state is stored in the model, the list is asked to redraw,
                    // and getView reapplies the states from the model.
                    notifyDataSetChanged();
                }
            });

            holder.radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(position).getAnswers().get(1).setIsSelected(isChecked);
                    notifyDataSetChanged();
                }
            });

            holder.radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(position).getAnswers().get(2).setIsSelected(isChecked);
                    notifyDataSetChanged();
                }
            });

            holder.radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(position).getAnswers().get(3).setIsSelected(isChecked);
                    notifyDataSetChanged();
                }
            });


            holder.radioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(position).getAnswers().get(4).setIsSelected(isChecked);
                    notifyDataSetChanged();
                }
            });


            // The view state of each button is set from the stored flag of its answer, so a
            // recycled row shows the flags of its current question, not those left from an earlier
            // one.
            holder.radioButton1.setSelected(list.get(position).getAnswers().get(0).isSelected());
            holder.radioButton2.setSelected(list.get(position).getAnswers().get(1).isSelected());
            holder.radioButton3.setSelected(list.get(position).getAnswers().get(2).isSelected());
            holder.radioButton4.setSelected(list.get(position).getAnswers().get(3).isSelected());
            holder.radioButton5.setSelected(list.get(position).getAnswers().get(4).isSelected());
            return v;
        }
    }


    /**
     * Caches one row's label, group and five buttons so that getView can rebind a recycled row
     * without looking them up again.
     */
    class Holder {
        TextView txtQuestion;
        RadioGroup radioGroup;
        RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    }

}

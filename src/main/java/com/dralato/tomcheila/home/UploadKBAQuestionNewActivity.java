/*
 * Shows the knowledge-based questions carried by a serialized document in the launching intent as
 * a list of five-option radio rows, then uploads the chosen answers and finishes with a result
 * code. onCreate must call getIntentData before setAdapter, and initView before clickevent,
 * because each later step dereferences fields the earlier one sets. QuestionAdapter's constructor
 * creates the shared list field, addQuestions fills it, the row listeners write selection flags
 * onto its answers, and the Next click reads those flags back to build the JSON payload. RESULT_OK
 * means success with verification and 2 means any other server reply.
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

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.UploadUpdatedKYCModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UploadKBAQuestionNewActivity extends BaseActivity {


    ListView mListview_QuestionSet;
    /**
     * Created by the QuestionAdapter constructor rather than here, so it is null until setAdapter
     * runs; the adapter and the Next click both read it.
     */
    ArrayList<UploadUpdatedKYCModel.Question> list;
    Button btnNext;
    ProgressBar progressBar1;
    QuestionAdapter adapter;

    /**
     * Only element 0 of its virtual docs is read, both for the questions and for the ids put into
     * the upload payload.
     */
    UploadUpdatedKYCModel.Document questionSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_kbaquestion_new);
        getIntentData();
        initView();
        clickevent();
        setAdapter();
    }

    private void setAdapter() {

        adapter = new QuestionAdapter();
        // The new ArrayList copies references to the same Question objects, so selection flags set
        // in the rows are visible on questionSet too; an empty question list leaves the adapter
        // empty because addQuestions ignores it.
        adapter.addQuestions(new ArrayList<>(questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions()));
        mListview_QuestionSet.setAdapter(adapter);

    }

    /**
     * Builds the answer payload and uploads it. The button is hidden while the request runs and
     * shown again when the request fails or the JSON step throws, which sends nothing.
     */
    private void clickevent() {

        btnNext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Stays empty only if the JSON step throws, and in that case the method returns before
            // the request is made.
            String jsonString="";
            progressBar1.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);

            JSONObject jsonObjectMain = new JSONObject();
            JSONArray jsonArraydocuments = new JSONArray();
            try {
                JSONObject jsonObjectanswers = new JSONObject();
                JSONArray jsonArrayanswers = new JSONArray();

                // Every answer whose flag is set becomes one entry, so a question with nothing
                // chosen adds none and the answers array may be empty, yet it is still sent.
                for(int i=0;i<list.size();i++){

                    // Collect the selected answer of each question
                    for(int j=0;j<list.get(i).getAnswers().size();j++){
                        if (list.get(i).getAnswers().get(j).isSelected() ) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id",list.get(i).getId());
                            jsonObject.put("answer_id",list.get(i).getAnswers().get(j).getId());


                            jsonArrayanswers.put(jsonObject);
                        }
                    }
                }
                // The payload ends up as
                // {"documents":[{"id":docId,"virtual_docs":[{"id":setId,"meta":{"question_set":{"answers":[{"question_id":q,"answer_id":a}]}}}]}]};
                // for example, two answered questions give two entries in answers.
                jsonObjectanswers.put("answers",jsonArrayanswers);
                JSONObject jsonObjectquestion_set = new JSONObject();
                jsonObjectquestion_set.put("question_set",jsonObjectanswers);

                JSONObject jsonObjectmeta = new JSONObject();
                // The question set id goes on the virtual_docs entry, beside meta, while the
                // document's own id is set on the outer documents entry below.
                jsonObjectmeta.put("id",questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getId());


                jsonObjectmeta.put("meta",jsonObjectquestion_set);





                JSONObject jsonObjectdocuments = new JSONObject();
                jsonObjectdocuments.put("id",questionSet.getVirtualDocs().get(0).getId());
                JSONArray jsonArrayvirtual_docs = new JSONArray();
                // put(0, ...) on a new array stores the single entry at index 0, giving a
                // one-element array.
                jsonArrayvirtual_docs.put(0,jsonObjectmeta);
                jsonObjectdocuments.put("virtual_docs",jsonArrayvirtual_docs);

                jsonArraydocuments.put(0,jsonObjectdocuments);

                jsonObjectMain.put("documents",jsonArraydocuments);


                jsonString = jsonObjectMain.toString();

            } catch (Exception e){
                e.printStackTrace();
                progressBar1.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                return;
            }

            // The user id from preferences and the built string are passed as the request
            // arguments; the callback decides the result code handed back to the caller.
            RetroClient.getServiceApi().UploadKBA(preferenceUtil.getUserId(), jsonString, new Callback<UploadUpdatedKYCModel>() {
                @Override
                public void success(UploadUpdatedKYCModel uploadKYCModel, Response response) {

                    // Both a status of 1 and a true Synapse-verified flag are needed for
                    // RESULT_OK; the flag is also stored in preferences before finishing.
                    if(uploadKYCModel.getStatus()==1 && uploadKYCModel.getIsSynapseVerified()){

                        preferenceUtil.setSignupFullProcessCompleted(UploadKBAQuestionNewActivity.this, false);
                        preferenceUtil.setIsUserSynapseCreated(UploadKBAQuestionNewActivity.this, uploadKYCModel.getIsSynapseVerified());

                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        finish();

                    }else{

                        // Any other reply, including status 1 without verification, finishes with
                        // result code 2 so the caller can tell it apart from RESULT_OK.
                        Intent i = new Intent();
                        setResult(2, i);
                        finish();
                    }

                    // Runs after finish() in both branches, restoring the button and hiding the
                    // progress bar.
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
    });

    }

    private void getIntentData() {
        if (getIntent() != null) {

            // The extra key is read exactly as spelled here, so the sender must use the same
            // string; the cast needs a UploadUpdatedKYCModel.Document.
            questionSet=(UploadUpdatedKYCModel.Document)getIntent().getSerializableExtra("SearializableArray");

            // Prints the question count to standard output; it dereferences the same chain
            // setAdapter uses.
            System.out.print(""+questionSet.getVirtualDocs().get(0).getMeta().getQuestionSet().getQuestions().size());
        }



    }

    private void initView() {

        mListview_QuestionSet=(ListView)findViewById(R.id.lv_questionset);
        btnNext=(Button)findViewById(R.id.btnNext);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);

    }

    class QuestionAdapter extends BaseAdapter {

        Holder holder = new Holder();

        QuestionAdapter() {

            // Assigns the activity's list field, so building the adapter also resets the data the
            // Next click reads.
            list = new ArrayList<>();

        }

        public void addQuestions(ArrayList<UploadUpdatedKYCModel.Question> array) {

            // Null or empty input leaves the list unchanged and skips the refresh; otherwise items
            // are appended after any already present.
            if (array != null && array.size() > 0) {
                list.addAll(array);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public UploadUpdatedKYCModel.Question getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            if (view == null) {


                // Rows are inflated only when no recycled view is given; a recycled view brings
                // its Holder from the tag.
                view = getLayoutInflater().inflate(R.layout.list_row_question_row, viewGroup, false);

                holder = new Holder();

                holder.radioGroup = (RadioGroup) view.findViewById(R.id.radioGrp3);
                holder.txtQuestion=(TextView)view.findViewById(R.id.textQuest3);

                holder.radioButton1=(RadioButton)view.findViewById(R.id.ratdioGrp3Opt1);
                holder.radioButton2=(RadioButton)view.findViewById(R.id.ratdioGrp3Opt2);
                holder.radioButton3=(RadioButton)view.findViewById(R.id.ratdioGrp3Opt3);
                holder.radioButton4=(RadioButton)view.findViewById(R.id.ratdioGrp3Opt4);
                holder.radioButton5=(RadioButton)view.findViewById(R.id.ratdioGrp3Opt5);

                view.setTag(holder);

            } else {
                holder = (Holder) view.getTag();
            }


            // Tags the group with the 1-based position, so row 0 gets tag 1.
            holder.radioGroup.setTag(position+1);
            holder.txtQuestion.setText(list.get(position).getQuestion());
            // Indexes answers 0 to 4 directly, so each question needs at least five answers to
            // fill the five buttons.
            holder.radioButton1.setText(list.get(position).getAnswers().get(0).getAnswer());
            holder.radioButton2.setText(list.get(position).getAnswers().get(1).getAnswer());
            holder.radioButton3.setText(list.get(position).getAnswers().get(2).getAnswer());
            holder.radioButton4.setText(list.get(position).getAnswers().get(3).getAnswer());
            holder.radioButton5.setText(list.get(position).getAnswers().get(4).getAnswer());

            // Listeners are replaced on every bind so each button writes to the answers of the
            // position now shown; they are set before the group is checked below, so flag changes
            // caused by that check land on this question.
            holder.radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    list.get(position).getAnswers().get(0).setIsSelected(b);
                    notifyDataSetChanged();
                }
            });

            holder.radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    list.get(position).getAnswers().get(1).setIsSelected(b);
                    notifyDataSetChanged();
                }
            });
            holder.radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    list.get(position).getAnswers().get(2).setIsSelected(b);
                    notifyDataSetChanged();
                }
            });
            holder.radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    list.get(position).getAnswers().get(3).setIsSelected(b);
                    notifyDataSetChanged();
                }
            });
            holder.radioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    list.get(position).getAnswers().get(4).setIsSelected(b);
                    notifyDataSetChanged();
                }
            });

            // The group is checked on this question's chosen answer, or on none, so a recycled row
            // does not keep the choice made on another question.
            holder.radioGroup.check(list.get(position).getAnswers().get(0).isSelected() ? holder.radioButton1.getId()
                    : list.get(position).getAnswers().get(1).isSelected() ? holder.radioButton2.getId()
                    : list.get(position).getAnswers().get(2).isSelected() ? holder.radioButton3.getId()
                    : list.get(position).getAnswers().get(3).isSelected() ? holder.radioButton4.getId()
                    : list.get(position).getAnswers().get(4).isSelected() ? holder.radioButton5.getId() : -1);




            return view;
        }
    }

    class Holder {
        RadioGroup radioGroup;
        RadioButton radioButton1,radioButton2,radioButton3,radioButton4,radioButton5;
        TextView txtQuestion;
    }

}

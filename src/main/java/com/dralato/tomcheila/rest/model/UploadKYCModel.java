package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * KBA question set. Only the nested Question and Answer types are used, by the question list
 * adapter.
 */
public class UploadKYCModel {

    public class Question {

        @SerializedName("question")
        @Expose
        private String question;
        @SerializedName("answers")
        @Expose
        private List<Answer> answers = new ArrayList<Answer>();

        public String getQuestion() {
            return question;
        }

        public List<Answer> getAnswers() {
            return answers;
        }

    }

    public class Answer {

        @SerializedName("answer")
        @Expose
        private String answer;
        /**
         * Local selection state, not sent by the server.
         */
        private boolean isSelected;

        public String getAnswer() {
            return answer;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }

}

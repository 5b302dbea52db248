/*
 * Models a KBA document as a tree: Document holds virtual docs, each virtual doc's meta carries
 * one question set, and each question lists its answers. After parsing, the only state changed
 * here is the isSelected flag on an Answer. Because the whole tree travels as a Serializable
 * extra, those selections go with it. The two top-level fields hold the upload reply's status and
 * verification flag.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /api/User/UploadKBA, plus the KBA Document type that is passed between screens as a
 * Serializable intent extra. The outer class is Serializable too, since the nested classes are
 * inner classes that keep a reference to it.
 */
public class UploadUpdatedKYCModel implements Serializable {

    /**
     * Boxed, so an absent key reads as null rather than 0.
     */
    @Expose
    private Integer Status;
    @SerializedName("IsSynapseVerified")
    @Expose
    private Boolean isSynapseVerified;

    public Integer getStatus() {
        return Status;
    }

    public Boolean getIsSynapseVerified() {
        return isSynapseVerified;
    }

    /**
     * Every nested class implements Serializable. If one did not, writing this tree as an extra
     * would fail with NotSerializableException.
     */
    public class Document implements Serializable {

        @SerializedName("virtual_docs")
        @Expose
        private List<VirtualDoc> virtualDocs = new ArrayList<VirtualDoc>();

        public List<VirtualDoc> getVirtualDocs() {
            return virtualDocs;
        }

    }

    public class VirtualDoc implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("meta")
        @Expose
        private Meta meta;

        public String getId() {
            return id;
        }

        public Meta getMeta() {
            return meta;
        }

    }

    public class Meta implements Serializable {

        @SerializedName("question_set")
        @Expose
        private QuestionSet questionSet;

        public QuestionSet getQuestionSet() {
            return questionSet;
        }

    }

    public class QuestionSet implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("questions")
        @Expose
        private List<Question> questions = new ArrayList<Question>();

        public String getId() {
            return id;
        }

        public List<Question> getQuestions() {
            return questions;
        }

    }

    public class Question implements Serializable {

        /**
         * Question and Answer ids are boxed Integers, unlike the String ids of VirtualDoc and
         * QuestionSet, so a non-numeric value here fails parsing.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("question")
        @Expose
        private String question;
        @SerializedName("answers")
        @Expose
        private List<Answer> answers = new ArrayList<Answer>();

        public Integer getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public List<Answer> getAnswers() {
            return answers;
        }

    }

    public class Answer implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("answer")
        @Expose
        private String answer;
        /**
         * Local selection state, not sent by the server.
         */
        private boolean isSelected;

        public Integer getId() {
            return id;
        }

        public String getAnswer() {
            return answer;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * The field is not transient, so a selection set here survives passing the tree between
         * screens as an extra.
         */
        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }

}

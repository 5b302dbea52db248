package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the security-question list reply.
 */
public class GetAllSecurityQuestionSet {

    @Expose
    private Integer Status;
    @Expose
    private String Msg;
    /**
     * Starts empty, so a reply without the key yields an empty list. An explicit JSON null or
     * setResponse(null) replaces it with null.
     */
    @Expose
    private List<Response> Response = new ArrayList<>();
    /**
     * Inside this class the bare name UserStatus in the accessor signatures refers to the inner
     * class below, not to any other model's UserStatus.
     */
    @Expose
    private UserStatus UserStatus;

    /**
     * @return The UserStatus
     */
    public UserStatus getUserStatus() {
        return UserStatus;
    }

    /**
     * @param UserStatus The UserStatus
     */
    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
    }

    /**
     *
     * @return
     * The Status
     */
    public Integer getStatus() {
        return Status;
    }

    /**
     *
     * @param Status
     * The Status
     */
    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    /**
     *
     * @return
     * The Response
     */
    public List<Response> getResponse() {
        return Response;
    }

    /**
     *
     * @param Response
     * The Response
     */
    public void setResponse(List<Response> Response) {
        this.Response = Response;
    }

    /**
     *
     * @return
     * The Msg
     */
    public String getMsg() {
        return Msg;
    }

    /**
     *
     * @param Msg
     * The Msg
     */
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * One entry per question: an Integer ID and the question text, both null if their keys are
     * missing.
     */
    public class Response {

        /**
         * Boxed Integer, null when absent, so unboxing a missing ID throws.
         */
        @Expose
        private Integer ID;
        @Expose
        private String Question;

        /**
         *
         * @return
         * The ID
         */
        public Integer getID() {
            return ID;
        }

        /**
         *
         * @param ID
         * The ID
         */
        public void setID(Integer ID) {
            this.ID = ID;
        }

        /**
         *
         * @return
         * The Question
         */
        public String getQuestion() {
            return Question;
        }

        /**
         *
         * @param Question
         * The Question
         */
        public void setQuestion(String Question) {
            this.Question = Question;
        }

    }


    /**
     * Non-static inner class: instances need an enclosing GetAllSecurityQuestionSet.
     */
    public class UserStatus {

        @Expose
        private Boolean IsActive;
        @Expose
        private Boolean IsDelete;
        @Expose
        private String Msg;
        @Expose
        private Integer Status;

        /**
         *
         * @return
         * The IsActive
         */
        public Boolean getIsActive() {
            return IsActive;
        }

        /**
         *
         * @param IsActive
         * The IsActive
         */
        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        /**
         *
         * @return
         * The IsDelete
         */
        public Boolean getIsDelete() {
            return IsDelete;
        }

        /**
         *
         * @param IsDelete
         * The IsDelete
         */
        public void setIsDelete(Boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        /**
         *
         * @return
         * The Msg
         */
        public String getMsg() {
            return Msg;
        }

        /**
         *
         * @param Msg
         * The Msg
         */
        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        /**
         *
         * @return
         * The Status
         */
        public Integer getStatus() {
            return Status;
        }

        /**
         *
         * @param Status
         * The Status
         */
        public void setStatus(Integer Status) {
            this.Status = Status;
        }

    }
}

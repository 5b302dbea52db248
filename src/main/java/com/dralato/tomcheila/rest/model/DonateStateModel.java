package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

/**
 * Model of the donate reply. Response is a single object here, not a list as in the round-up
 * model.
 */
public class DonateStateModel {

    @Expose
    private Integer Status;
    /**
     * Null when the reply omits Response. Inner getters must not be called without checking.
     */
    @Expose
    private Response Response;
    @Expose
    private UserStatus UserStatus;
    @Expose
    private String Msg;

    public DonateStateModel.UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(DonateStateModel.UserStatus userStatus) {
        UserStatus = userStatus;
    }

    /**
     * @return The Status
     */
    public Integer getStatus() {
        return Status;
    }

    /**
     * @param Status The Status
     */
    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    /**
     * @return The Response
     */
    public Response getResponse() {
        return Response;
    }

    /**
     * @param Response The Response
     */
    public void setResponse(Response Response) {
        this.Response = Response;
    }

    /**
     * @return The Msg
     */
    public String getMsg() {
        return Msg;
    }

    /**
     * @param Msg The Msg
     */
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }


    /**
     * Same shape as the UserStatus of the other models but a distinct type. Values cannot be
     * passed between them without copying field by field.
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
         * @return The IsActive
         */
        public Boolean getIsActive() {
            return IsActive;
        }

        /**
         * @param IsActive The IsActive
         */
        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        /**
         * @return The IsDelete
         */
        public Boolean getIsDelete() {
            return IsDelete;
        }

        /**
         * @param IsDelete The IsDelete
         */
        public void setIsDelete(Boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        /**
         * @return The Msg
         */
        public String getMsg() {
            return Msg;
        }

        /**
         * @param Msg The Msg
         */
        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        /**
         * @return The Status
         */
        public Integer getStatus() {
            return Status;
        }

        /**
         * @param Status The Status
         */
        public void setStatus(Integer Status) {
            this.Status = Status;
        }

    }


    /**
     * Non-static inner class: instances need an enclosing DonateStateModel.
     */
    public class Response {

        @Expose
        private String CharityName;
        /**
         * Amount and ID are Strings. Gson copies a JSON number's text as written, so 12.5 arrives
         * as "12.5" and must be parsed before any arithmetic.
         */
        @Expose
        private String TransactionAmount;
        @Expose
        private String Link;
        @Expose
        private String TransactionId;

        /**
         * @return The CharityName
         */
        public String getCharityName() {
            return CharityName;
        }

        /**
         * @param CharityName The CharityName
         */
        public void setCharityName(String CharityName) {
            this.CharityName = CharityName;
        }

        /**
         * @return The TransactionAmount
         */
        public String getTransactionAmount() {
            return TransactionAmount;
        }

        /**
         * @param TransactionAmount The TransactionAmount
         */
        public void setTransactionAmount(String TransactionAmount) {
            this.TransactionAmount = TransactionAmount;
        }

        /**
         * @return The Link
         */
        public String getLink() {
            return Link;
        }

        /**
         * @param Link The Link
         */
        public void setLink(String Link) {
            this.Link = Link;
        }

        /**
         * @return The TransactionId
         */
        public String getTransactionId() {
            return TransactionId;
        }

        /**
         * @param TransactionId The TransactionId
         */
        public void setTransactionId(String TransactionId) {
            this.TransactionId = TransactionId;
        }
    }
}

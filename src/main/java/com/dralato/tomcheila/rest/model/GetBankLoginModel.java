/*
 * Holds, as plain fields for Gson, the reply to a bank login call. It has a top-level status and
 * message, a nested Response with an access token, a multi-factor flag, its question list and the
 * linked accounts, and a UserStatus block. Gson fills the fields by reflection from JSON keys
 * equal to the field names, capitals included. The getters and setters only read and write those
 * fields, with no checking or conversion. Callers go through getResponse() to the accounts or MFA
 * list, and any nested object missing from the JSON stays null.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No field here carries SerializedName, so each field name is also its JSON key and renaming a
 * field changes which key it binds to; "Response" and "response" would not match.
 */
public class GetBankLoginModel {

    @Expose
    private Response Response;
    @Expose
    private String Message;
    @Expose
    private Integer Status;
    /**
     * Unlike its neighbours this field has no Expose annotation. A Gson built with
     * excludeFieldsWithoutExposeAnnotation neither reads nor writes it, so getMsg() returns null
     * unless setMsg() was called. A plain Gson binds it like the others.
     */
    private String Msg;

    @Expose
    private UserStatus UserStatus;

    public GetBankLoginModel.UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(GetBankLoginModel.UserStatus userStatus) {
        UserStatus = userStatus;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessage() {
        return Message;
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

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * @param Response The Response
     */
    public void setResponse(Response Response) {
        this.Response = Response;
    }

    /**
     * This is an inner class, so code that builds one needs an enclosing model, as in model.new
     * Response(). Nothing here ties IsMFA to whether the MFA list has entries.
     */
    public class Response {

        @Expose
        private String AccessToken;
        /**
         * Starts as an empty list for an object built in code. getMFA returns this same list
         * object, so edits through it change the model, and setMFA replaces the reference.
         */
        @Expose
        private List<MFA> MFA = new ArrayList<>();
        @Expose
        private String Message;
        /**
         * Like the outer Msg, this lacks Expose and is skipped by a Gson that excludes unexposed
         * fields.
         */
        private String Msg;
        /**
         * Primitive, so a missing key leaves it false rather than null. getIsMFA() never needs a
         * null check, but false cannot be told apart from absent.
         */
        @Expose
        private boolean IsMFA;
        @Expose
        private String Type;

        @Expose
        private List<Account> Accounts = new ArrayList<>();

        public List<GetBankLoginModel.MFA> getMFA() {
            return MFA;
        }

        public void setMFA(List<GetBankLoginModel.MFA> MFA) {
            this.MFA = MFA;
        }

        public boolean getIsMFA() {
            return IsMFA;
        }

        public void setIsMFA(boolean isMFA) {
            IsMFA = isMFA;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }

        /**
         * @return The AccessToken
         */
        public String getAccessToken() {
            return AccessToken;
        }

        /**
         * @param AccessToken The AccessToken
         */
        public void setAccessToken(String AccessToken) {
            this.AccessToken = AccessToken;
        }


        public List<Account> getAccounts() {
            return Accounts;
        }

        public void setAccounts(List<Account> Accounts) {
            this.Accounts = Accounts;
        }

    }

    public class Account {

        @Expose
        private String ID;
        @Expose
        private String RoutingNo;
        /**
         * Typed as Object, so its runtime class follows the JSON. With Gson's default handling a
         * number such as 1234 becomes the Double 1234.0 and a quoted value stays a String.
         */
        @Expose
        private Object AcNo;
        @Expose
        private String AcNm;
        @Expose
        private String AcType;
        /**
         * Balances arrive as text, so a value such as "125.50" must be parsed, for example with
         * Double.parseDouble, before any arithmetic.
         */
        @Expose
        private String AvailBal;
        @Expose
        private String CurBal;

        /**
         * @return The ID
         */
        public String getID() {
            return ID;
        }

        /**
         * @param ID The ID
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        /**
         * @return The RoutingNo
         */
        public String getRoutingNo() {
            return RoutingNo;
        }

        /**
         * @param RoutingNo The RoutingNo
         */
        public void setRoutingNo(String RoutingNo) {
            this.RoutingNo = RoutingNo;
        }

        /**
         * @return The AcNo
         */
        public Object getAcNo() {
            return AcNo;
        }

        /**
         * @param AcNo The AcNo
         */
        public void setAcNo(Object AcNo) {
            this.AcNo = AcNo;
        }

        /**
         * @return The AcNm
         */
        public String getAcNm() {
            return AcNm;
        }

        /**
         * @param AcNm The AcNm
         */
        public void setAcNm(String AcNm) {
            this.AcNm = AcNm;
        }

        /**
         * @return The AcType
         */
        public String getAcType() {
            return AcType;
        }

        /**
         * @param AcType The AcType
         */
        public void setAcType(String AcType) {
            this.AcType = AcType;
        }

        /**
         * @return The AvailBal
         */
        public String getAvailBal() {
            return AvailBal;
        }

        /**
         * @param AvailBal The AvailBal
         */
        public void setAvailBal(String AvailBal) {
            this.AvailBal = AvailBal;
        }

        /**
         * @return The CurBal
         */
        public String getCurBal() {
            return CurBal;
        }

        /**
         * @param CurBal The CurBal
         */
        public void setCurBal(String CurBal) {
            this.CurBal = CurBal;
        }

    }


    /**
     * Pairs one question with its list of answers. The answer list starts empty for an object
     * built in code, and getAnswers returns the live list.
     */
    public class MFA implements Serializable {

        @Expose
        private String question;
        @Expose
        private List<String> answers = new ArrayList<String>();

        /**
         * @return The question
         */
        public String getQuestion() {
            return question;
        }

        /**
         * @param question The question
         */
        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * @return The answers
         */
        public List<String> getAnswers() {
            return answers;
        }

        /**
         * @param answers The answers
         */
        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

    }

    /**
     * Uses Boolean and Integer wrappers, so absent keys read as null and unboxing getIsActive()
     * into a boolean throws NullPointerException.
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
}

/*
 * Models, for Gson, a reply that carries a user's balance and round-up summary. It has a top-level
 * status and message, a Response with balances, charity, referral and last-withdrawal details, and
 * a UserStatus block. SerializedName binds each field to a JSON key, so Java field names can
 * change freely but the annotation strings must keep matching the keys exactly, case included.
 * Accessors only read and write fields; nothing here is parsed, checked or derived, so amounts
 * that arrive as text stay text.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Its four top-level members mirror the keys Status, Response, UserStatus and Msg. A key missing
 * from the JSON leaves its field null, so callers check getResponse() before reading balances.
 */
public class GetCBCreditBalanceByUserIDModel {

    /**
     * Integer, not int, so an absent Status reads as null. Comparing getStatus() with == against
     * an int unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Response")
    @Expose
    private Response response;
    @SerializedName("UserStatus")
    @Expose
    private UserStatus userStatus;

    @SerializedName("Msg")
    @Expose
    private String msg;

    public GetCBCreditBalanceByUserIDModel.UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(GetCBCreditBalanceByUserIDModel.UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The Status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * @param response The Response
     */
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * @return The msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg The Msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }


    public class Response {

        /**
         * The field is named iD but bound to the key "ID". The getiD()/setiD() and getID()/setID()
         * pairs below both use this one field, so either pair works and they never disagree.
         */
        @SerializedName("ID")
        @Expose
        private Integer iD;

        @SerializedName("ReferralCode")
        @Expose
        private String ReferralCode;
        @SerializedName("SocialURL")
        @Expose
        private String SocialURL;

        /**
         * These accessors sit above the field they use, which Java allows. The CurrentCharityName
         * field, declared further down, has its own key and is separate from the CharityName value
         * held in charityName.
         */
        public String getCurrentCharityName() {
            return CurrentCharityName;
        }

        public void setCurrentCharityName(String currentCharityName) {
            CurrentCharityName = currentCharityName;
        }

        /**
         * The three LastWithdaw keys are matched letter for letter. The annotation strings must
         * keep this exact spelling, or Gson leaves these fields null.
         */
        @SerializedName("LastWithdawAmt")
        @Expose
        private Double LastWithdawAmt;
        @SerializedName("LastWithdawDate")
        @Expose
        private String LastWithdawDate;
        @SerializedName("LastWithdawBank")
        @Expose
        private String LastWithdawBank;
        /**
         * Primitive int, so a missing key leaves it 0 and getTransactionFail() never returns null.
         * A count of 0 and an absent value look the same.
         */
        @SerializedName("TransactionFail")
        @Expose
        private int TransactionFail;
        @SerializedName("CurrentCharityName")
        @Expose
        private String CurrentCharityName;

        public int getTransactionFail() {
            return TransactionFail;
        }

        public void setTransactionFail(int transactionFail) {
            TransactionFail = transactionFail;
        }

        @SerializedName("TranMsg")
        @Expose
        private String TranMsg;

        public String getTranMsg() {
            return TranMsg;
        }

        public void setTranMsg(String tranMsg) {
            TranMsg = tranMsg;
        }


        /**
         * PendingRoundup and AvailBal are Strings while TotalRoundup and MaxRoundupAmt are
         * Doubles. For example, an AvailBal of "42.10" must be parsed before it is compared with a
         * MaxRoundupAmt of 50.0.
         */
        @SerializedName("PendingRoundup")
        @Expose
        private String pendingRoundup;

        @SerializedName("AvailBal")
        @Expose
        private String availBal;
        /**
         * Typed as Object, so the runtime class follows the JSON. With Gson's default handling a
         * number such as 15 arrives as the Double 15.0, a quoted value as a String, and null as
         * null. Callers test the type before casting.
         */
        @SerializedName("CreditedAmt")
        @Expose
        private Object creditedAmt;
        @SerializedName("DebitedAmt")
        @Expose
        private Object debitedAmt;
        @SerializedName("UserID")
        @Expose
        private Integer userID;
        /**
         * Exposed through two accessor pairs, getIsNodeVerified/setIsNodeVerified and
         * getNodeVerified/setNodeVerified, which share this one field.
         */
        @SerializedName("IsNodeVerified")
        @Expose
        private Boolean isNodeVerified;
        @SerializedName("UserInstituteID")
        @Expose
        private Integer userInstituteID;
        @SerializedName("CharityName")
        @Expose
        private String charityName;
        @SerializedName("CharityImage")
        @Expose
        private String charityImage;
        /**
         * Double wrappers, null when the key is absent, so an expression such as getTotalRoundup()
         * + 1 throws NullPointerException then.
         */
        @SerializedName("TotalRoundup")
        @Expose
        private Double totalRoundup;
        @SerializedName("MaxRoundupAmt")
        @Expose
        private Double maxRoundupAmt;

        /**
         * @return The iD
         */
        public Integer getiD() {
            return iD;
        }

        /**
         * @param iD The ID
         */
        public void setiD(Integer iD) {
            this.iD = iD;
        }

        /**
         * @return The iD
         */
        public Integer getID() {
            return iD;
        }

        /**
         * @param iD The ID
         */
        public void setID(Integer iD) {
            this.iD = iD;
        }

        public String getPendingRoundup() {
            return pendingRoundup;
        }

        public void setPendingRoundup(String pendingRoundup) {
            this.pendingRoundup = pendingRoundup;
        }

        /**
         * @return The availBal
         */
        public String getAvailBal() {
            return availBal;
        }

        /**
         * @param availBal The AvailBal
         */
        public void setAvailBal(String availBal) {
            this.availBal = availBal;
        }

        /**
         * @return The creditedAmt
         */
        public Object getCreditedAmt() {
            return creditedAmt;
        }

        /**
         * @param creditedAmt The CreditedAmt
         */
        public void setCreditedAmt(Object creditedAmt) {
            this.creditedAmt = creditedAmt;
        }

        /**
         * @return The debitedAmt
         */
        public Object getDebitedAmt() {
            return debitedAmt;
        }

        /**
         * @param debitedAmt The DebitedAmt
         */
        public void setDebitedAmt(Object debitedAmt) {
            this.debitedAmt = debitedAmt;
        }

        /**
         * @return The userID
         */
        public Integer getUserID() {
            return userID;
        }

        /**
         * @param userID The UserID
         */
        public void setUserID(Integer userID) {
            this.userID = userID;
        }

        /**
         * @return The isNodeVerified
         */
        public Boolean getIsNodeVerified() {
            return isNodeVerified;
        }

        /**
         * @param isNodeVerified The IsNodeVerified
         */
        public void setIsNodeVerified(Boolean isNodeVerified) {
            this.isNodeVerified = isNodeVerified;
        }

        /**
         * @return The userInstituteID
         */
        public Integer getUserInstituteID() {
            return userInstituteID;
        }

        /**
         * @param userInstituteID The UserInstituteID
         */
        public void setUserInstituteID(Integer userInstituteID) {
            this.userInstituteID = userInstituteID;
        }

        /**
         * @return The isNodeVerified
         */
        public Boolean getNodeVerified() {
            // Same field as getIsNodeVerified(), so both return the same value. A null result
            // throws if it is unboxed into a boolean.
            return isNodeVerified;
        }

        /**
         * @param nodeVerified The IsNodeVerified
         */
        public void setNodeVerified(Boolean nodeVerified) {
            isNodeVerified = nodeVerified;
        }

        /**
         * @return The charityName
         */
        public String getCharityName() {
            return charityName;
        }

        /**
         * @param charityName The CharityName
         */
        public void setCharityName(String charityName) {
            this.charityName = charityName;
        }

        /**
         * @return The charityImage
         */
        public String getCharityImage() {
            return charityImage;
        }

        /**
         * @param charityImage The CharityImage
         */
        public void setCharityImage(String charityImage) {
            this.charityImage = charityImage;
        }

        /**
         * @return The totalRoundup
         */
        public Double getTotalRoundup() {
            return totalRoundup;
        }

        /**
         * @param totalRoundup The TotalRoundup
         */
        public void setTotalRoundup(Double totalRoundup) {
            this.totalRoundup = totalRoundup;
        }

        /**
         * @return The maxRoundupAmt
         */
        public Double getMaxRoundupAmt() {
            return maxRoundupAmt;
        }

        /**
         * @param maxRoundupAmt The MaxRoundupAmt
         */
        public void setMaxRoundupAmt(Double maxRoundupAmt) {
            this.maxRoundupAmt = maxRoundupAmt;
        }

        /**
         * The last-withdrawal accessors return their fields unchanged. LastWithdawDate stays a
         * String, so any date parsing, and knowing its format, is left to the caller.
         */
        public Double getLastWithdawAmt() {
            return LastWithdawAmt;
        }

        public void setLastWithdawAmt(Double lastWithdawAmt) {
            LastWithdawAmt = lastWithdawAmt;
        }

        public String getLastWithdawDate() {
            return LastWithdawDate;
        }

        public void setLastWithdawDate(String lastWithdawDate) {
            LastWithdawDate = lastWithdawDate;
        }

        public String getLastWithdawBank() {
            return LastWithdawBank;
        }

        public void setLastWithdawBank(String lastWithdawBank) {
            LastWithdawBank = lastWithdawBank;
        }

        public String getSocialURL() {
            return SocialURL;
        }

        public void setSocialURL(String socialURL) {
            SocialURL = socialURL;
        }

        public String getReferralCode() {
            return ReferralCode;
        }

        public void setReferralCode(String referralCode) {
            ReferralCode = referralCode;
        }
    }

    /**
     * Same four keys as the UserStatus blocks elsewhere, bound here by SerializedName onto
     * lower-case fields. The Boolean and Integer wrappers read as null when a key is absent.
     */
    public class UserStatus {

        /**
         * Removing the SerializedName line would make Gson look for the key "isActive", which
         * differs in case from "IsActive" and would leave the field null.
         */
        @SerializedName("IsActive")
        @Expose
        private Boolean isActive;
        @SerializedName("IsDelete")
        @Expose
        private Boolean isDelete;
        @SerializedName("Msg")
        @Expose
        private String msg;
        @SerializedName("Status")
        @Expose
        private Integer status;

        /**
         * @return The isActive
         */
        public Boolean getIsActive() {
            return isActive;
        }

        /**
         * @param isActive The IsActive
         */
        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        /**
         * @return The isDelete
         */
        public Boolean getIsDelete() {
            return isDelete;
        }

        /**
         * @param isDelete The IsDelete
         */
        public void setIsDelete(Boolean isDelete) {
            this.isDelete = isDelete;
        }

        /**
         * @return The msg
         */
        public String getMsg() {
            return msg;
        }

        /**
         * @param msg The Msg
         */
        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * @return The status
         */
        public Integer getStatus() {
            return status;
        }

        /**
         * @param status The Status
         */
        public void setStatus(Integer status) {
            this.status = status;
        }

    }
}

/*
 * Maps a JSON reply that carries a user's settings: top-level Status and Msg, a nested UserStatus
 * block, and a single Response object rather than a list. Response holds a maximum round-up
 * amount, a home address, an auto round-up flag and its date. Every key is named with
 * @SerializedName, so the camel-case Java fields in Response still map to capitalised wire keys.
 * Renaming a field leaves parsing intact, but changing an annotation string breaks the mapping.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserSettingModel {

    @SerializedName("UserStatus")
    @Expose
    private UserStatus UserStatus;

    public UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
    }

    public class UserStatus {

        @SerializedName("IsActive")
        @Expose
        private Boolean IsActive;
        @SerializedName("IsDelete")
        @Expose
        private Boolean IsDelete;
        @SerializedName("Msg")
        @Expose
        private String Msg;
        @SerializedName("Status")
        @Expose
        private Integer Status;

        public Boolean getIsActive() {
            return IsActive;
        }

        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        public Boolean getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(Boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer Status) {
            this.Status = Status;
        }

    }

    @SerializedName("Status")
    @Expose
    private Integer Status;
    /**
     * This is a single object. If the reply sends an array here, Gson fails with a
     * JsonSyntaxException. A missing key leaves it null, so getResponse can return null.
     */
    @SerializedName("Response")
    @Expose
    private Response Response;

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public Response getResponse() {
        return Response;
    }

    public void setResponse(Response Response) {
        this.Response = Response;
    }


    @SerializedName("Msg")
    @Expose
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public class Response {



        /**
         * This is a primitive double, so an absent key leaves 0.0, which is indistinguishable from
         * a real zero limit.
         */
        @SerializedName("MaxRoundupAmt")
        @Expose
        private double maxRoundupAmt;

        @SerializedName("HomeAddress")
        @Expose
        private String homeAddress;

        /**
         * This is a boxed Boolean with three states: true, false, or null when the key is missing.
         * Unboxing null in an if condition throws NullPointerException.
         */
        @SerializedName("AutoRoundup")
        @Expose
        private Boolean autoRoundup;

        /**
         * The date is kept as the server's text, with no parsing or format check here.
         */
        @SerializedName("AutoRoundupDate")
        @Expose
        private String autoRoundupDate;


        public Boolean getAutoRoundup() {
            return autoRoundup;
        }

        public void setAutoRoundup(Boolean autoRoundup) {
            this.autoRoundup = autoRoundup;
        }

        public String getAutoRoundupDate() {
            return autoRoundupDate;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }


        public void setAutoRoundupDate(String autoRoundupDate) {
            this.autoRoundupDate = autoRoundupDate;
        }



        public double getMaxRoundupAmt() {
            return maxRoundupAmt;
        }

        public void setMaxRoundupAmt(double maxRoundupAmt) {
            this.maxRoundupAmt = maxRoundupAmt;
        }

    }
}

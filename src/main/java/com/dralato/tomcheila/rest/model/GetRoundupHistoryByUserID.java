/*
 * Maps a JSON reply that lists round-up history records: a top-level Status and Msg, a nested
 * UserStatus block, and a list of Response records. Each record holds a user ID, institution and
 * account text, an amount and a creation date. Gson binds JSON keys to fields by exact spelling,
 * so abbreviated names such as InstNm and AcNo are the wire keys. Amounts and dates stay as the
 * strings received; this model parses neither.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetRoundupHistoryByUserID {

    @Expose
    private UserStatus UserStatus;

    public UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
    }

    /**
     * This field has package access, unlike the others. Gson still binds it to the top-level "Msg"
     * key, because it reads fields by reflection whatever their access.
     */
    @Expose
    String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public class UserStatus {

        @Expose
        private Boolean IsActive;
        @Expose
        private Boolean IsDelete;
        @Expose
        private String Msg;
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

    @Expose
    private Integer Status;
    /**
     * The list is empty until Gson replaces it, so a reply without the key gives an empty list.
     * getResponse hands out this same list object.
     */
    @Expose
    private List<Response> Response = new ArrayList<Response>();

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public List<Response> getResponse() {
        return Response;
    }

    public void setResponse(List<Response> Response) {
        this.Response = Response;
    }

    /**
     * One history record. Each field is declared just above its accessors, and the declaration
     * order does not matter to Gson.
     */
    public class Response {
        /**
         * This is Integer rather than int, so a missing or null UserID stays null. Unboxing it
         * into an int then throws NullPointerException.
         */
        @Expose
        private Integer UserID;

        public Integer getUserID() {
            return UserID;
        }

        public void setUserID(Integer UserID) {
            this.UserID = UserID;
        }

        @Expose
        private String InstNm;

        public String getInstNm() {
            return InstNm;
        }

        public void setInstNm(String InstNm) {
            this.InstNm = InstNm;
        }

        @Expose
        private String AcType;

        public String getAcType() {
            return AcType;
        }

        public void setAcType(String AcType) {
            this.AcType = AcType;
        }

        @Expose
        private String AcNo;

        public String getAcNo() {
            return AcNo;
        }

        public void setAcNo(String AcNo) {
            this.AcNo = AcNo;
        }

        @Expose
        private String AcNm;

        public String getAcNm() {
            return AcNm;
        }

        public void setAcNm(String AcNm) {
            this.AcNm = AcNm;
        }

        /**
         * The amount is not parsed here. A value such as "0.45" stays the string "0.45", so
         * summing amounts needs a numeric conversion by the caller, which fails on empty or
         * non-numeric text.
         */
        @Expose
        private String RoundupAmt;

        public String getRoundupAmt() {
            return RoundupAmt;
        }

        public void setRoundupAmt(String RoundupAmt) {
            this.RoundupAmt = RoundupAmt;
        }
        /**
         * The date text is kept exactly as received, with no format check or parsing.
         */
        @Expose
        private String CreateDate;

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }


}

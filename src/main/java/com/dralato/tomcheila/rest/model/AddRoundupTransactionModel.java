package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AddRoundupTransactionModel {

    @Expose
    private Integer Status;
    @Expose
    private UserStatus UserStatus;
    /**
     * Starts as an empty list, so a reply without the key gives an empty list rather than null. A
     * JSON null or setResponse(null) still leaves null here.
     */
    @Expose
    private List<Response> Response = new ArrayList<>();

    public AddRoundupTransactionModel.UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(AddRoundupTransactionModel.UserStatus userStatus) {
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
    public List<AddRoundupTransactionModel.Response> getResponse() {
        return Response;
    }

    /**
     * @param Response The Response
     */
    public void setResponse(List<AddRoundupTransactionModel.Response> Response) {
        this.Response = Response;
    }


    /**
     * Non-static inner class: every instance holds a reference to an enclosing
     * AddRoundupTransactionModel and can only be created through one.
     */
    public class Response {

        @Expose
        private Integer ID;
        @Expose
        private Integer UserID;
        @Expose
        private Integer UInstID;
        /**
         * Fields typed Object accept any JSON value. Gson yields a String, Boolean, Double, map,
         * list or null, and every JSON number becomes a Double, so 7 reads back as 7.0. Callers
         * must check the type before casting.
         */
        @Expose
        private Object InstID;
        @Expose
        private Object InstNm;
        @Expose
        private Object InstType;
        @Expose
        private Object AcType;
        @Expose
        private String AcID;
        @Expose
        private Object AcNo;
        @Expose
        private Object AcNm;
        @Expose
        private String TranID;
        /**
         * The date is held as the raw string and is not parsed here.
         */
        @Expose
        private String TranDate;
        /**
         * TranAmt and RoundupAmt are boxed Doubles. They are null when the key is missing, and
         * unboxing that null throws NullPointerException.
         */
        @Expose
        private Double TranAmt;
        @Expose
        private Object LinkType;
        @Expose
        private Double RoundupAmt;
        @Expose
        private String Description;
        @Expose
        private Object CreateDate;
        @Expose
        private Object IsActive;

        /**
         * @return The ID
         */
        public Integer getID() {
            return ID;
        }

        /**
         * @param ID The ID
         */
        public void setID(Integer ID) {
            this.ID = ID;
        }

        /**
         * @return The UserID
         */
        public Integer getUserID() {
            return UserID;
        }

        /**
         * @param UserID The UserID
         */
        public void setUserID(Integer UserID) {
            this.UserID = UserID;
        }

        /**
         * @return The UInstID
         */
        public Integer getUInstID() {
            return UInstID;
        }

        /**
         * @param UInstID The UInstID
         */
        public void setUInstID(Integer UInstID) {
            this.UInstID = UInstID;
        }

        /**
         * @return The InstID
         */
        public Object getInstID() {
            return InstID;
        }

        /**
         * @param InstID The InstID
         */
        public void setInstID(Object InstID) {
            this.InstID = InstID;
        }

        /**
         * @return The InstNm
         */
        public Object getInstNm() {
            return InstNm;
        }

        /**
         * @param InstNm The InstNm
         */
        public void setInstNm(Object InstNm) {
            this.InstNm = InstNm;
        }

        /**
         * @return The InstType
         */
        public Object getInstType() {
            return InstType;
        }

        /**
         * @param InstType The InstType
         */
        public void setInstType(Object InstType) {
            this.InstType = InstType;
        }

        /**
         * @return The AcType
         */
        public Object getAcType() {
            return AcType;
        }

        /**
         * @param AcType The AcType
         */
        public void setAcType(Object AcType) {
            this.AcType = AcType;
        }

        /**
         * @return The AcID
         */
        public String getAcID() {
            return AcID;
        }

        /**
         * @param AcID The AcID
         */
        public void setAcID(String AcID) {
            this.AcID = AcID;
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
        public Object getAcNm() {
            return AcNm;
        }

        /**
         * @param AcNm The AcNm
         */
        public void setAcNm(Object AcNm) {
            this.AcNm = AcNm;
        }

        /**
         * @return The TranID
         */
        public String getTranID() {
            return TranID;
        }

        /**
         * @param TranID The TranID
         */
        public void setTranID(String TranID) {
            this.TranID = TranID;
        }

        /**
         * @return The TranDate
         */
        public String getTranDate() {
            return TranDate;
        }

        /**
         * @param TranDate The TranDate
         */
        public void setTranDate(String TranDate) {
            this.TranDate = TranDate;
        }

        /**
         * @return The TranAmt
         */
        public Double getTranAmt() {
            return TranAmt;
        }

        /**
         * @param TranAmt The TranAmt
         */
        public void setTranAmt(Double TranAmt) {
            this.TranAmt = TranAmt;
        }

        /**
         * @return The LinkType
         */
        public Object getLinkType() {
            return LinkType;
        }

        /**
         * @param LinkType The LinkType
         */
        public void setLinkType(Object LinkType) {
            this.LinkType = LinkType;
        }

        /**
         * @return The RoundupAmt
         */
        public Double getRoundupAmt() {
            return RoundupAmt;
        }

        /**
         * @param RoundupAmt The RoundupAmt
         */
        public void setRoundupAmt(Double RoundupAmt) {
            this.RoundupAmt = RoundupAmt;
        }

        /**
         * @return The Description
         */
        public String getDescription() {
            return Description;
        }

        /**
         * @param Description The Description
         */
        public void setDescription(String Description) {
            this.Description = Description;
        }

        /**
         * @return The CreateDate
         */
        public Object getCreateDate() {
            return CreateDate;
        }

        /**
         * @param CreateDate The CreateDate
         */
        public void setCreateDate(Object CreateDate) {
            this.CreateDate = CreateDate;
        }

        /**
         * @return The IsActive
         */
        public Object getIsActive() {
            return IsActive;
        }

        /**
         * @param IsActive The IsActive
         */
        public void setIsActive(Object IsActive) {
            this.IsActive = IsActive;
        }

    }


    /**
     * This UserStatus types IsActive and IsDelete as Object, not Boolean. A JSON true arrives as a
     * Boolean only behind an Object reference and needs a cast.
     */
    public class UserStatus {

        @Expose
        private Object IsActive;
        @Expose
        private Object IsDelete;
        @Expose
        private String Msg;
        @Expose
        private Integer Status;

        /**
         * @return The IsActive
         */
        public Object getIsActive() {
            return IsActive;
        }

        /**
         * @param IsActive The IsActive
         */
        public void setIsActive(Object IsActive) {
            this.IsActive = IsActive;
        }

        /**
         * @return The IsDelete
         */
        public Object getIsDelete() {
            return IsDelete;
        }

        /**
         * @param IsDelete The IsDelete
         */
        public void setIsDelete(Object IsDelete) {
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

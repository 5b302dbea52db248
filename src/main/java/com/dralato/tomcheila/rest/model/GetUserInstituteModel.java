/*
 * Maps a JSON reply that lists a user's linked institution accounts: top-level Msg and Status, a
 * nested UserStatus block, and a list of Response entries. Each entry has identifiers, institution
 * and account names and numbers, an access token and type fields. Gson binds each exposed field to
 * the JSON key with the same spelling. LinkType and IsVerified in Response carry no @Expose. When
 * the Gson instance excludes unexposed fields, these two are neither read from nor written to JSON
 * and hold only what their setters store.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetUserInstituteModel {

    @Expose
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    @Expose
    private UserStatus UserStatus;

    public UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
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
     * The list is initialised empty, so getResponse is non-null when the reply omits the key.
     * setResponse swaps in the caller's list object itself, not a copy.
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
     * One linked account. ID and UInstID are primitive int, so a missing key leaves 0 and absent
     * cannot be told apart from zero. UserID is Integer and stays null instead.
     */
    public class Response {

        @Expose
        private int ID;
        private int LinkType;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getLinkType() {
            return LinkType;
        }

        /**
         * The parameter is lower-case, but it writes the capitalised field, which is the one whose
         * name matches the "LinkType" key.
         */
        public void setLinkType(int linkType) {
            this.LinkType = linkType;
        }

        public boolean getIsVerified() {
            return IsVerified;
        }

        public void setIsVerified(boolean isVerified) {
            this.IsVerified = isVerified;
        }

        private boolean IsVerified;

        @Expose
        private int UInstID;

        public int getUInstID() {
            return UInstID;
        }

        public void setUInstID(int UInstID) {
            this.UInstID = UInstID;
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
        private String InstNm;

        public String getInstNm() {
            return InstNm;
        }

        public void setInstNm(String InstNm) {
            this.InstNm = InstNm;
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
         * The token string is held as received. Because it is exposed, serialising this model with
         * Gson writes it back out under the "AccessToken" key.
         */
        @Expose
        private String AccessToken;

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String accessToken) {
            this.AccessToken = accessToken;
        }

        @Expose
        private String InstType;

        public String getInstType() {
            return InstType;
        }

        public void setInstType(String InstType) {
            this.InstType = InstType;
        }

        /**
         * This is boxed, so an absent key reads as null. Check for null before unboxing or
         * comparing with ==.
         */
        @Expose
        private Integer UserID;

        public Integer getUserID() {
            return UserID;
        }

        public void setUserID(Integer UserID) {
            this.UserID = UserID;
        }

        /**
         * AcID and InstID are strings while ID and UInstID are ints. Gson's string reader turns a
         * JSON number into its text, so a numeric AcID such as 42 arrives as "42".
         */
        @Expose
        private String AcID;

        public String getAcID() {
            return AcID;
        }

        public void setAcID(String AcID) {
            this.AcID = AcID;
        }

        @Expose
        private String InstID;

        public String getInstID() {
            return InstID;
        }

        public void setInstID(String InstID) {
            this.InstID = InstID;
        }


        @Expose
        private String AcNo;

        public String getAcNo() {
            return AcNo;
        }

        public void setAcNo(String AcNo) {
            this.AcNo = AcNo;
        }

    }


}

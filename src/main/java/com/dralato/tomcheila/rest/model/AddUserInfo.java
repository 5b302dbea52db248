package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

/**
 * Model of the add-user-info reply. Here Response is a plain String, so a reply holding an object
 * or array under that key fails to parse.
 */
public class AddUserInfo {

    /**
     * The top-level Status and UserStatus.Status are separate values read from different levels of
     * the JSON.
     */
    @Expose
    private Integer Status;
    @Expose
    private String Response;
    @Expose
    private UserStatus UserStatus;
    @Expose
    private String Msg;

    public AddUserInfo.UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(AddUserInfo.UserStatus userStatus) {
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
    public String getResponse() {
        return Response;
    }

    /**
     * @param Response The Response
     */
    public void setResponse(String Response) {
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


    public class UserStatus {

        /**
         * Boxed Booleans: null when the key is absent, and unboxing a missing value throws.
         */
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

/*
 * Maps a JSON reply to an institution link request that carries only a top-level Msg and Status
 * plus a nested UserStatus block. Gson binds each field to the JSON key with the same spelling.
 * Any other key in the reply, such as a Response, is skipped because no field matches it.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

public class InstituteLinkResponseModel {

    @Expose
    private UserStatus UserStatus;

    public UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
    }

    /**
     * This status block is separate from the top-level Msg and Status, and the two pairs can hold
     * different values in one reply.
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
    private String Msg;
    /**
     * This is boxed, so a reply missing Status leaves null. Comparing it with == against an int
     * literal unboxes it and throws NullPointerException.
     */
    @Expose
    private Integer Status;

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

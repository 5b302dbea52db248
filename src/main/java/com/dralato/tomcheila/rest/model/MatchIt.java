package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of /api/Transaction/CBMatchItCharge. Keys match field names exactly and case-sensitively.
 */
public class MatchIt {

    @Expose
    private Integer Status;
    @Expose
    private String Msg;
    @Expose
    private UserStatus UserStatus;

    public Integer getStatus() {
        return Status;
    }

    public String getMsg() {
        return Msg;
    }

    public UserStatus getUserStatus() {
        return UserStatus;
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

        public Boolean getIsDelete() {
            return IsDelete;
        }

        public String getMsg() {
            return Msg;
        }

        public Integer getStatus() {
            return Status;
        }

    }

}

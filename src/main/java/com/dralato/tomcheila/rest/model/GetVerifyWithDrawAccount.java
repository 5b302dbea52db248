/*
 * Maps a JSON reply from a withdraw-account verification: top-level Msg and Status, a nested
 * UserStatus block, and a Response whose type is left as Object. Gson binds each field to the JSON
 * key with the same spelling.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

public class GetVerifyWithDrawAccount {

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
     * Because the type is Object, Gson builds a generic structure. A JSON object becomes a
     * LinkedTreeMap, an array an ArrayList, a number a Double, a boolean a Boolean and text a
     * String. Callers must check the runtime type before casting.
     */
    @Expose

    private Object Response;

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    /**
     * This returns that generic value unchanged. For example, a reply {"Response":{"Id":5}} yields
     * a map whose "Id" entry is the Double 5.0, not the Integer 5.
     */
    public Object getResponse() {
        return Response;
    }

    public void setResponse(Object Response) {
        this.Response = Response;
    }



}

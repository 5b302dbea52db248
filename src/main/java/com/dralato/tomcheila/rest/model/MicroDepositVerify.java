/*
 * Maps a JSON reply from a micro-deposit verification into a small object tree. The top level
 * holds Msg, Status, a UserStatus block and one Response object. Response holds an Id, a Links
 * object whose Self carries an href, an Extra with suppId, an Info with bank account details, an
 * allowed string, an isActive flag and a type. Gson fills this tree by matching each JSON key to
 * the field with the same spelling, so the nesting of the classes must mirror the nesting of the
 * JSON. Every nested class is a non-static inner class of the outer model.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

public class MicroDepositVerify {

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
     * This is a single object. A missing key leaves it null, so a chain like
     * getResponse().getInfo().getAccountNum() throws NullPointerException unless each level is
     * checked.
     */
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

    @Expose
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Holds the bank account details, reached through Response.getInfo(). Its keys are camel-case,
     * unlike the capitalised top-level keys.
     */
    public class Info {

        @Expose
        private String accountNum;
        @Expose
        private String bankLongName;
        @Expose
        private String _class;
        @Expose
        private String nameOnAccount;
        @Expose
        private String nickname;
        /**
         * The account and routing numbers are strings, so text like "0012" keeps its leading
         * zeros.
         */
        @Expose
        private String routingNum;
        @Expose
        private String type;

        public String getAccountNum() {
            return accountNum;
        }

        public void setAccountNum(String accountNum) {
            this.accountNum = accountNum;
        }

        public String getBankLongName() {
            return bankLongName;
        }

        public void setBankLongName(String bankLongName) {
            this.bankLongName = bankLongName;
        }

        public String getClass_() {
            return _class;
        }

        public void setClass_(String _class) {
            this._class = _class;
        }

        public String getNameOnAccount() {
            return nameOnAccount;
        }

        public void setNameOnAccount(String nameOnAccount) {
            this.nameOnAccount = nameOnAccount;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRoutingNum() {
            return routingNum;
        }

        public void setRoutingNum(String routingNum) {
            this.routingNum = routingNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Holds a single href string, reached as getResponse().getLinks().getSelf().getHref().
     */
    public class Self {

        @Expose
        private String href;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

    }

    /**
     * The single payload object. Only keys that match a field are filled, and every other key in
     * the JSON object is dropped.
     */
    public class Response {

        @Expose
        private String Id;
        /**
         * The key is "Links" with a capital L. Self is filled only if that object contains a
         * lower-case "self" key.
         */
        @Expose
        private Links Links;
        /**
         * This is kept as text, and no set of permitted values is enforced here.
         */
        @Expose
        private String allowed;
        @Expose
        private Extra extra;
        @Expose
        private Info info;
        /**
         * This is boxed and bound to lower-case "isActive", which is separate from the capitalised
         * UserStatus.IsActive. Both can appear in one reply with different values.
         */
        @Expose
        private Boolean isActive;
        @Expose
        private String type;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public Links getLinks() {
            return Links;
        }

        public void setLinks(Links Links) {
            this.Links = Links;
        }

        public String getAllowed() {
            return allowed;
        }

        public void setAllowed(String allowed) {
            this.allowed = allowed;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public Boolean getIsActive() {
            return isActive;
        }

        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Holds only suppId. Any other key inside the "extra" object is dropped because no field
     * matches it.
     */
    public class Extra {

        @Expose
        private String suppId;

        public String getSuppId() {
            return suppId;
        }

        public void setSuppId(String suppId) {
            this.suppId = suppId;
        }

    }

    /**
     * Binds the "self" key inside "Links". It is the only path to Self.href, so it is null
     * whenever the reply omits that object.
     */
    public class Links {

        @Expose
        private Self self;

        public Self getSelf() {
            return self;
        }

        public void setSelf(Self self) {
            this.self = self;
        }

    }
}

/*
 * Maps the JSON reply of a charity search the same way as the recommended-charity model: a status
 * code, a message, a UserStatus block and a list of Response entries. Each JSON key is matched to
 * a field of identical name. The entry type here has a text ID and no image or display-order
 * fields, so the two models cannot be swapped for one another even though their outer shapes
 * agree. All members are plain accessors that store and return references without copying.
 */
package com.dralato.tomcheila.rest.model;

import java.util.ArrayList;

public class SearchCharityModel {

    /**
     * Field and nested class share the name UserStatus; the getter and setter read and write this
     * field, not the type.
     */
    @com.google.gson.annotations.Expose
    private UserStatus UserStatus;
    @com.google.gson.annotations.Expose
    private Integer Status;
    /**
     * Begins empty, so a search reply with no Response key still gives an empty list instead of
     * null. A JSON null or setResponse(null) overrides it.
     */
    @com.google.gson.annotations.Expose
    private java.util.List<Response> Response = new ArrayList<Response>();
    @com.google.gson.annotations.Expose
    private String Msg;

    /**
     * 
     * @return
     *     The UserStatus
     */
    public UserStatus getUserStatus() {
        return UserStatus;
    }

    /**
     * 
     * @param UserStatus
     *     The UserStatus
     */
    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
    }

    /**
     * 
     * @return
     *     The Status
     */
    public Integer getStatus() {
        return Status;
    }

    /**
     * 
     * @param Status
     *     The Status
     */
    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    /**
     * 
     * @return
     *     The Response
     */
    public java.util.List<Response> getResponse() {
        // Hands out the live list, so edits made through it change this model's results.
        return Response;
    }

    /**
     * 
     * @param Response
     *     The Response
     */
    public void setResponse(java.util.List<Response> Response) {
        // Stores the given list reference directly, so the caller and this model share one list
        // afterwards.
        this.Response = Response;
    }

    /**
     * 
     * @return
     *     The Msg
     */
    public String getMsg() {
        return Msg;
    }

    /**
     * 
     * @param Msg
     *     The Msg
     */
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * A single search hit. Being a non-static inner class, it can only be created directly with an
     * enclosing instance, as in model.new Response().
     */
    public class Response {

        /**
         * Unlike the recommended-charity entry, ID is a String here. An absent key gives null
         * rather than 0, and comparing two IDs needs equals, not ==.
         */
        @com.google.gson.annotations.Expose
        private String ID;
        @com.google.gson.annotations.Expose
        private String CharityId;
        @com.google.gson.annotations.Expose
        private String CharityName;
        @com.google.gson.annotations.Expose
        private String City;
        @com.google.gson.annotations.Expose
        private String State;
        @com.google.gson.annotations.Expose
        private String Country;
        @com.google.gson.annotations.Expose
        private String CharityType;
        /**
         * Kept as the raw date text from the reply, with no parsing.
         */
        @com.google.gson.annotations.Expose
        private String CreateDate;

        /**
         * 
         * @return
         *     The ID
         */
        public String getID() {
            return ID;
        }

        /**
         * 
         * @param ID
         *     The ID
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        /**
         * 
         * @return
         *     The CharityId
         */
        public String getCharityId() {
            return CharityId;
        }

        /**
         * 
         * @param CharityId
         *     The CharityId
         */
        public void setCharityId(String CharityId) {
            this.CharityId = CharityId;
        }

        /**
         * 
         * @return
         *     The CharityName
         */
        public String getCharityName() {
            return CharityName;
        }

        /**
         * 
         * @param CharityName
         *     The CharityName
         */
        public void setCharityName(String CharityName) {
            this.CharityName = CharityName;
        }

        /**
         * 
         * @return
         *     The City
         */
        public String getCity() {
            return City;
        }

        /**
         * 
         * @param City
         *     The City
         */
        public void setCity(String City) {
            this.City = City;
        }

        /**
         * 
         * @return
         *     The State
         */
        public String getState() {
            return State;
        }

        /**
         * 
         * @param State
         *     The State
         */
        public void setState(String State) {
            this.State = State;
        }

        /**
         * 
         * @return
         *     The Country
         */
        public String getCountry() {
            return Country;
        }

        /**
         * 
         * @param Country
         *     The Country
         */
        public void setCountry(String Country) {
            this.Country = Country;
        }

        /**
         * 
         * @return
         *     The CharityType
         */
        public String getCharityType() {
            return CharityType;
        }

        /**
         * 
         * @param CharityType
         *     The CharityType
         */
        public void setCharityType(String CharityType) {
            this.CharityType = CharityType;
        }

        /**
         * 
         * @return
         *     The CreateDate
         */
        public String getCreateDate() {
            return CreateDate;
        }

        /**
         * 
         * @param CreateDate
         *     The CreateDate
         */
        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

    }

    public class UserStatus {

        /**
         * These status flags are a separate type from the same-named classes in the other models,
         * so an instance from one is not assignable to another's UserStatus. Missing keys leave
         * the wrappers null, and unboxing a null Boolean or Integer throws NullPointerException.
         */
        @com.google.gson.annotations.Expose
        private Boolean IsActive;
        @com.google.gson.annotations.Expose
        private Integer Status;
        @com.google.gson.annotations.Expose
        private Boolean IsDelete;
        @com.google.gson.annotations.Expose
        private String Msg;

        /**
         *
         * @return
         * The IsActive
         */
        public Boolean getIsActive() {
            return IsActive;
        }

        /**
         *
         * @param IsActive
         * The IsActive
         */
        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        /**
         *
         * @return
         * The Status
         */
        public Integer getStatus() {
            return Status;
        }

        /**
         *
         * @param Status
         * The Status
         */
        public void setStatus(Integer Status) {
            this.Status = Status;
        }

        /**
         *
         * @return
         * The IsDelete
         */
        public Boolean getIsDelete() {
            return IsDelete;
        }

        /**
         *
         * @param IsDelete
         * The IsDelete
         */
        public void setIsDelete(Boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        /**
         *
         * @return
         * The Msg
         */
        public String getMsg() {
            return Msg;
        }

        /**
         *
         * @param Msg
         * The Msg
         */
        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

    }
}

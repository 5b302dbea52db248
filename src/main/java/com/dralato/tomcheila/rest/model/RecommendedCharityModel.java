/*
 * Holds the JSON reply for a recommended-charity request as Gson maps it: a top-level status code
 * and message, a UserStatus block, and a list of Response entries, one per charity. No field
 * carries @SerializedName, so each JSON key must match its field name exactly, including the
 * capital first letter. The two nested types are plain getter and setter holders with no logic.
 * The outer accessors hand back the stored objects themselves, so a change made through a returned
 * list or nested object shows up in this model.
 */
package com.dralato.tomcheila.rest.model;

import java.util.ArrayList;

public class RecommendedCharityModel {

    /**
     * The field is named after its own type. Java reads UserStatus as the nested class in a type
     * position and as this field in an expression, so the getter and setter below use the field.
     */
    @com.google.gson.annotations.Expose
    private UserStatus UserStatus;
    @com.google.gson.annotations.Expose
    private Integer Status;
    /**
     * Starts as an empty ArrayList, so a reply built through the no-argument constructor that
     * lacks a Response key still gives a list to iterate. An explicit JSON null, or
     * setResponse(null), replaces it with null.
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
        // Returns the stored list itself, not a copy, so adding or removing entries through it
        // changes this model.
        return Response;
    }

    /**
     * 
     * @param Response
     *     The Response
     */
    public void setResponse(java.util.List<Response> Response) {
        // Keeps the caller's list reference as given, so later changes the caller makes to that
        // list are seen here.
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
     * One charity entry. As a non-static inner class it holds a reference to an enclosing
     * RecommendedCharityModel, so code that creates one directly has to write outer.new
     * Response().
     */
    public class Response {

        /**
         * ID is declared as primitive long, so an entry whose JSON has no ID reads back as 0
         * rather than null.
         */
        @com.google.gson.annotations.Expose
        private long ID;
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
        @com.google.gson.annotations.Expose
        private String CharityImage;
        /**
         * Kept as text, so comparing two entries by this value orders them character by character:
         * "10" comes before "9" unless the strings are parsed to numbers first.
         */
        @com.google.gson.annotations.Expose
        private String DisplayOrder;
        /**
         * Stored as the raw string from the reply; nothing here parses or checks its format.
         */
        @com.google.gson.annotations.Expose
        private String CreateDate;

        /**
         * 
         * @return
         *     The ID
         */
        public long getID() {
            return ID;
        }

        /**
         * 
         * @param ID
         *     The ID
         */
        public void setID(long ID) {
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
         *     The CharityImage
         */
        public String getCharityImage() {
            return CharityImage;
        }

        /**
         * 
         * @param CharityImage
         *     The CharityImage
         */
        public void setCharityImage(String CharityImage) {
            this.CharityImage = CharityImage;
        }

        /**
         * 
         * @return
         *     The DisplayOrder
         */
        public String getDisplayOrder() {
            return DisplayOrder;
        }

        /**
         * 
         * @param DisplayOrder
         *     The DisplayOrder
         */
        public void setDisplayOrder(String DisplayOrder) {
            this.DisplayOrder = DisplayOrder;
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

    /**
     * Account flags returned alongside the charity list. It is also a non-static inner class, and
     * a separate type from the same-named classes in the other model files.
     */
    public class UserStatus {

        /**
         * These Boolean and Integer wrappers stay null when the reply leaves a key out. Unboxing
         * one into boolean or int in a condition or in arithmetic then throws
         * NullPointerException.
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

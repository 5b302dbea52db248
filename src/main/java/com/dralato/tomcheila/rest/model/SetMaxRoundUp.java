/*
 * Maps the reply to setting a maximum round-up amount: a status code, a message, a UserStatus
 * block and a single Response object rather than a list. Inside Response, @SerializedName binds
 * the JSON keys "ID" and "MaxRoundupAmt" to the lower-case fields, so renaming those fields does
 * not change the wire names. The outer fields still rely on their names matching the keys exactly.
 */
package com.dralato.tomcheila.rest.model;

public class SetMaxRoundUp {

    @com.google.gson.annotations.Expose
    private UserStatus UserStatus;
    @com.google.gson.annotations.Expose
    private Integer Status;
    /**
     * A single object with no initializer, so getResponse() returns null when the reply leaves the
     * Response key out.
     */
    @com.google.gson.annotations.Expose
    private Response Response;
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
    public Response getResponse() {
        return Response;
    }

    /**
     * 
     * @param Response
     *     The Response
     */
    public void setResponse(Response Response) {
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
     * Non-static inner class holding the saved limit; creating one directly needs an enclosing
     * SetMaxRoundUp, as in reply.new Response().
     */
    public class Response {

        /**
         * The annotation fixes the JSON key as "ID", while the field and its accessors use id and
         * getID/setID.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("ID")
        private Integer id;
        /**
         * Primitive double, so a missing MaxRoundupAmt reads as 0.0. As binary floating point, an
         * amount such as 0.1 is held only approximately.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("MaxRoundupAmt")
        private double maxRoundupAmt;

        /**
         * 
         * @return
         *     The id
         */
        public Integer getID() {
            return id;
        }

        /**
         * 
         * @param id
         *     The ID
         */
        public void setID(Integer id) {
            this.id = id;
        }

        /**
         * 
         * @return
         *     The maxRoundupAmt
         */
        public double getMaxRoundupAmt() {
            return maxRoundupAmt;
        }

        /**
         * 
         * @param maxRoundupAmt
         *     The MaxRoundupAmt
         */
        public void setMaxRoundupAmt(double maxRoundupAmt) {
            this.maxRoundupAmt = maxRoundupAmt;
        }

    }

    /**
     * Account status flags. The Boolean and Integer fields stay null when absent, and unboxing a
     * null one throws NullPointerException.
     */
    public class UserStatus {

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

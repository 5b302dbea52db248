/*
 * Gson model for the user-information reply: a top-level status and message, a separate UserStatus
 * pair, and a Response holding the address and legal name. Callers check Status first. Elsewhere
 * in this app, a UserStatus status of 0 is the case that leads to the shared session handling.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of /api/User/GetUserInformation. Keys match field names exactly and case-sensitively.
 */
public class GetUserInformation {

    /**
     * Integer rather than int, so an absent key stays null instead of reading as 0. Callers that
     * compare it with an int unbox it.
     */
    @Expose
    private Integer Status;
    @Expose
    private String Msg;
    @Expose
    private UserStatus UserStatus;
    @Expose
    private Response Response;

    public Integer getStatus() {
        return Status;
    }

    public String getMsg() {
        return Msg;
    }

    public UserStatus getUserStatus() {
        return UserStatus;
    }

    public Response getResponse() {
        return Response;
    }

    public class UserStatus {

        @Expose
        private String Msg;
        @Expose
        private Integer Status;

        public String getMsg() {
            return Msg;
        }

        public Integer getStatus() {
            return Status;
        }

    }

    /**
     * Every field here is a String, so a PostalCode sent as a JSON number is kept as its text. Any
     * key that is absent leaves its field null.
     */
    public class Response {

        @Expose
        private String Street1;
        @Expose
        private String Street2;
        @Expose
        private String City;
        @Expose
        private String State;
        @Expose
        private String Country;
        @Expose
        private String PostalCode;
        @Expose
        private String LegalFirstName;
        @Expose
        private String LegalLastName;

        public String getStreet1() {
            return Street1;
        }

        public String getStreet2() {
            return Street2;
        }

        public String getCity() {
            return City;
        }

        public String getState() {
            return State;
        }

        public String getCountry() {
            return Country;
        }

        public String getPostalCode() {
            return PostalCode;
        }

        public String getLegalFirstName() {
            return LegalFirstName;
        }

        public String getLegalLastName() {
            return LegalLastName;
        }

    }

}

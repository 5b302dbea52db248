/*
 * Gson model for a geocoding reply: each result holds a list of address components, each with a
 * long and a short name. The geocoding service reports "OK" in status when it found results and
 * "ZERO_RESULTS" when it found none, so results can be empty.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Google geocoding reply (/geocode/json). Only the status, the results and their address
 * components are read.
 */
public class ZipcodeAddressModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("results")
    @Expose
    private List<Result> results = new ArrayList<Result>();

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    public class Result {

        @SerializedName("address_components")
        @Expose
        private List<AddressComponent> addressComponents = new ArrayList<AddressComponent>();

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }

    }

    public class AddressComponent {

        /**
         * long_name is the full form of a component, such as a state's full name. short_name is
         * the abbreviated form, such as a two-letter state code.
         */
        @SerializedName("long_name")
        @Expose
        private String longName;
        @SerializedName("short_name")
        @Expose
        private String shortName;

        public String getLongName() {
            return longName;
        }

        public String getShortName() {
            return shortName;
        }

    }

}

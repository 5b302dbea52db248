// The server stand-in's identity paths: the user's stored name and address, the security questions,
// the customer record CreateStripeCustomer creates, and the maps stand-in (/geocode/json) that
// looks zip codes up in stubs/server/data/zipcodes.json.
package com.dralato.tomcheila.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Identity {

    /** The last name of a person the stand-in refuses as a customer. */
    static final String REFUSED_LAST_NAME = "Refused";
    static final String REFUSED = "We could not verify your identity.";

    private final StandInServer server;
    private List<ZipCode> zipCodes;
    private List<Question> questions;

    /** One line of zipcodes.json. */
    static class ZipCode {
        String zip;
        String city;
        String county;
        String state;
        String stateCode;
    }

    /** One line of security_questions.json, in the names the app reads. */
    static class Question {
        int ID;
        String Question;
    }

    Identity(StandInServer server) {
        this.server = server;
    }

    void register() {
        zipCodes = server.data("zipcodes.json", new TypeToken<List<ZipCode>>() { }.getType());
        questions = server.data("security_questions.json", new TypeToken<List<Question>>() { }.getType());
        server.publicRoute("/geocode/json", this::geocode);
        server.publicRoute("/api/User/GetSecurityQuestions", request -> StandInServer.ok(questions));
        server.userRoute("/api/User/GetUserInformation", this::userInformation);
        server.userRoute("/api/User/CreateStripeCustomer", this::createCustomer);
    }

    /**
     * The zip code's result with its components in the order a geocoder gives them: postal code,
     * city, county, state, country; ZERO_RESULTS for a zip code not in the data file.
     */
    private Object geocode(StandInServer.Request request) {
        String address = String.valueOf(request.get("address")).trim();
        List<Object> results = new ArrayList<>();
        for (ZipCode zip : zipCodes) {
            if (zip.zip.equals(address)) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("address_components", Arrays.asList(component(zip.zip, zip.zip, "postal_code"),
                        component(zip.city, zip.city, "locality"),
                        component(zip.county, zip.county, "administrative_area_level_2"),
                        component(zip.state, zip.stateCode, "administrative_area_level_1"),
                        component("United States", "US", "country")));
                result.put("formatted_address", zip.city + ", " + zip.stateCode + " " + zip.zip + ", USA");
                results.add(result);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("results", results);
        reply.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private static Map<String, Object> component(String longName, String shortName, String type) {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("long_name", longName);
        component.put("short_name", shortName);
        component.put("types", Arrays.asList(type));
        return component;
    }

    /** The stored identity; before CreateStripeCustomer, the registration's name and home address. */
    private Object userInformation(StandInServer.Request request) {
        User user = request.user;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Street1", user.address);
        info.put("Street2", user.street2);
        info.put("City", user.city);
        info.put("State", user.state);
        info.put("Country", user.country);
        info.put("PostalCode", user.postalCode);
        info.put("LegalFirstName", user.legalFirstName.isEmpty() ? user.name : user.legalFirstName);
        info.put("LegalLastName", user.legalLastName);
        return StandInServer.ok(info);
    }

    /** Stores the identity and marks the customer created; status 2 refuses the last name "Refused". */
    private Object createCustomer(StandInServer.Request request) {
        User user = request.user;
        if (REFUSED_LAST_NAME.equalsIgnoreCase(field(request, "LastName"))) {
            Map<String, Object> reply = StandInServer.ok(null);
            reply.put("Status", 2);
            reply.put("Msg", REFUSED);
            return reply;
        }
        user.legalFirstName = field(request, "FirstName");
        user.legalLastName = field(request, "LastName");
        user.ssn = field(request, "SSN");
        user.phone = field(request, "Phone");
        user.birthDate = field(request, "BirthDate");
        user.address = field(request, "Street1");
        user.street2 = field(request, "Street2");
        user.postalCode = field(request, "PostalCode");
        user.state = field(request, "State");
        user.city = field(request, "City");
        user.country = field(request, "Country");
        user.questionId = Long.parseLong(request.params.getOrDefault("QuestionID", "0"));
        user.secAnswer = field(request, "SecAnswer");
        user.synapseCreated = true;
        return StandInServer.ok(null);
    }

    /** A field as sent, or decrypted when the app encrypted it with RSAEncrypt. */
    private String field(StandInServer.Request request, String name) {
        String value = request.params.getOrDefault(name, "");
        String decrypted = server.accounts.crypto.rsaDecrypt(value);
        return decrypted != null ? decrypted : value;
    }
}

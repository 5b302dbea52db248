/*
 * Holds a fixed table of 51 entries, the fifty states and the District of Columbia, each full name
 * mapped to its two-letter postal code. The table is filled once, in a static block, when the
 * class is first loaded. A LinkedHashMap keeps the insertion order, so iterating gives the names
 * alphabetically, as a picker list shows them.
 */
package com.dralato.tomcheila.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The US states and the District of Columbia, by name, each with its postal abbreviation, in
 * alphabetical order.
 */
public class StateList {

    /**
     * Keys are full names and values are codes, so get("New York") gives "NY"; finding a name from
     * its code needs a scan of the entries.
     */
    public static final Map<String, String> STATES = new LinkedHashMap<>();

    static {
        STATES.put("Alabama", "AL");
        STATES.put("Alaska", "AK");
        STATES.put("Arizona", "AZ");
        STATES.put("Arkansas", "AR");
        STATES.put("California", "CA");
        STATES.put("Colorado", "CO");
        STATES.put("Connecticut", "CT");
        STATES.put("Delaware", "DE");
        // Placed between Delaware and Florida so that alphabetical iteration order also holds for
        // this entry.
        STATES.put("District of Columbia", "DC");
        STATES.put("Florida", "FL");
        STATES.put("Georgia", "GA");
        STATES.put("Hawaii", "HI");
        STATES.put("Idaho", "ID");
        STATES.put("Illinois", "IL");
        STATES.put("Indiana", "IN");
        STATES.put("Iowa", "IA");
        STATES.put("Kansas", "KS");
        STATES.put("Kentucky", "KY");
        STATES.put("Louisiana", "LA");
        STATES.put("Maine", "ME");
        STATES.put("Maryland", "MD");
        STATES.put("Massachusetts", "MA");
        STATES.put("Michigan", "MI");
        STATES.put("Minnesota", "MN");
        STATES.put("Mississippi", "MS");
        STATES.put("Missouri", "MO");
        STATES.put("Montana", "MT");
        STATES.put("Nebraska", "NE");
        STATES.put("Nevada", "NV");
        STATES.put("New Hampshire", "NH");
        STATES.put("New Jersey", "NJ");
        STATES.put("New Mexico", "NM");
        STATES.put("New York", "NY");
        STATES.put("North Carolina", "NC");
        STATES.put("North Dakota", "ND");
        STATES.put("Ohio", "OH");
        STATES.put("Oklahoma", "OK");
        STATES.put("Oregon", "OR");
        STATES.put("Pennsylvania", "PA");
        STATES.put("Rhode Island", "RI");
        STATES.put("South Carolina", "SC");
        STATES.put("South Dakota", "SD");
        STATES.put("Tennessee", "TN");
        STATES.put("Texas", "TX");
        STATES.put("Utah", "UT");
        STATES.put("Vermont", "VT");
        STATES.put("Virginia", "VA");
        STATES.put("Washington", "WA");
        STATES.put("West Virginia", "WV");
        STATES.put("Wisconsin", "WI");
        STATES.put("Wyoming", "WY");
    }
}

// A user of the server stand-in, kept in memory.
package com.dralato.tomcheila.server;

public class User {
    public final int id;
    public final String email;
    public String password;
    public String name;
    public String fbId = "";
    public String address = "";
    public String referredBy = "";
    /** The user's own code, which their invites carry. */
    public final String referralCode;
    /** The token of the user's live session, or null when signed out. */
    public String token;
    public boolean synapseCreated;
    public boolean synapseVerified;
    public boolean charityAdded;
    public boolean roundupAdded;
    public boolean withdrawAdded;
    /** The identity CreateStripeCustomer stores (its street is address). */
    public String legalFirstName = "";
    public String legalLastName = "";
    public String ssn = "";
    public String phone = "";
    public String birthDate = "";
    public String street2 = "";
    public String city = "";
    public String state = "";
    public String postalCode = "";
    public String country = "";
    public long questionId;
    public String secAnswer = "";
    /** The settings: automatic round-ups from a date, and the maximum round-up (-1: no limit). */
    public boolean autoRoundup;
    public String autoRoundupDate = "";
    public int maxRoundupAmt = -1;
    /** The credit balance that round-ups fill and one-time donations draw from. */
    public double creditBalance;

    User(int id, String email, String password, String name) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.name = name;
        this.referralCode = String.format("TC%05d", id);
    }
}

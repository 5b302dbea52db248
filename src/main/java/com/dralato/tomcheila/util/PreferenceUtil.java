/*
 * Stores the signed-in user's details and sign-up progress in one private SharedPreferences file,
 * each value under its own fixed key. Missing strings read back as "", missing flags as false and
 * a missing user id as 0, so a stored default can't be told apart from an unset key. Every write
 * uses its own editor and apply(), which changes the in-memory values at once and saves them to
 * disk in the background. clearAllPreferenceDetail wipes the whole file, as Methodlib does when a
 * session has expired.
 */
package com.dralato.tomcheila.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session and sign-up progress, kept in SharedPreferences. String getters give "" when
 * nothing is stored.
 */
public class PreferenceUtil {

    /**
     * Every instance opens the same file by this name, so a value written through one
     * PreferenceUtil is seen by any other, such as the ones RSAEncrypt and Methodlib build from a
     * Context.
     */
    private static final String PREFERENCE_NAME = "TomcheilaPreference";

    /**
     * These strings are the names stored on the device; renaming one leaves the value saved under
     * the old name unreadable, so an installed app would lose it.
     */
    private static final String EMAIL_ADDRESS = "EmailAddress";
    private static final String USER_ID = "UserId";
    private static final String USER_NAME = "UserName";
    private static final String LAST_NAME = "LastName";
    private static final String ST = "ST";
    private static final String ADDRESS = "Address";
    private static final String ZIP = "Zip";
    private static final String FB_ID = "FBID";
    private static final String FB_EMAIL = "FBEmail";
    private static final String RSA_PUBLIC_KEY = "RsaPublicKey";
    private static final String SELECTED_CHARITY = "SelectedCharity";
    private static final String SELECTED_CHARITY_NAME = "SelectedCharityName";
    private static final String REFERREL_BY_CODE = "ReferrelByCode";
    private static final String REFERREL_MY_CODE = "ReferrelMyCode";
    private static final String IS_USER_SYNAPSE_CREATED = "IsUserSynapseCreated";
    private static final String IS_CHARITY_ADDED = "IsCharityAdded";
    private static final String IS_ROUNDUP_ADDED = "IsRoundupAdded";
    private static final String IS_WITHDRAW_ADDED = "IsWithDrawAdded";
    private static final String IS_REGISTER_ADDED = "IsRegisterAdded";
    private static final String IS_TERMS_ADDED = "IsTermsAdded";
    private static final String IS_USER_INFO_ADDED = "IsUserInfoAdded";
    private static final String SIGNUP_FULL_PROCESS_COMPLETED = "SignupFullProcessCompleted";
    private static final String ACCOUNT_PROMPT_SHOW_ACTIVATED = "AccountPromptShowActivated";
    /**
     * A prefix only: getStep1 to getStep4 and their setters append the step number, so step 2 is
     * stored under "Step2".
     */
    private static final String STEP = "Step";

    /**
     * Opened once in the constructor and used by every getter and setter of this instance.
     */
    private final SharedPreferences preferences;

    public PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives "" rather than null for a missing key, so callers test for an empty string, not for
     * null.
     */
    private String getString(String key) {
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // Passing a null value to putString removes the key, so a later getString returns ""
        // again.
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key at once, session and progress alike; afterwards getUserId gives 0, each
     * string getter "" and each flag false.
     */
    public void clearAllPreferenceDetail() {
        preferences.edit().clear().apply();
    }

    public String getEmailAddress() {
        return getString(EMAIL_ADDRESS);
    }

    public void setEmailAddress(Context context, String emailAddress) {
        putString(EMAIL_ADDRESS, emailAddress);
    }

    /**
     * 0 is returned when no user id has been stored, including after clearAllPreferenceDetail.
     */
    public int getUserId() {
        return preferences.getInt(USER_ID, 0);
    }

    public void setUserId(Context context, int userId) {
        // The id is stored as an int, not a string, so it has its own editor call instead of going
        // through putString.
        preferences.edit().putInt(USER_ID, userId).apply();
    }

    public String getUserName() {
        return getString(USER_NAME);
    }

    public void setUserName(Context context, String userName) {
        putString(USER_NAME, userName);
    }

    public String getLastName() {
        return getString(LAST_NAME);
    }

    public void setLastName(Context context, String lastName) {
        putString(LAST_NAME, lastName);
    }

    public String getST() {
        return getString(ST);
    }

    public void setST(Context context, String st) {
        putString(ST, st);
    }

    public String getAddress() {
        return getString(ADDRESS);
    }

    public void setAddress(Context context, String address) {
        putString(ADDRESS, address);
    }

    public String getZip() {
        return getString(ZIP);
    }

    public void setZip(Context context, String zip) {
        putString(ZIP, zip);
    }

    public String getFBID() {
        return getString(FB_ID);
    }

    public void setFBID(Context context, String fbId) {
        putString(FB_ID, fbId);
    }

    public String getFBEmail() {
        return getString(FB_EMAIL);
    }

    public void setFBEmail(Context context, String fbEmail) {
        putString(FB_EMAIL, fbEmail);
    }

    public String getRsaPublicKey() {
        return getString(RSA_PUBLIC_KEY);
    }

    public void setRsaPublicKey(Context context, String rsaPublicKey) {
        putString(RSA_PUBLIC_KEY, rsaPublicKey);
    }

    public String getSelectedCharity() {
        return getString(SELECTED_CHARITY);
    }

    /**
     * Stores whatever text it is given; this class neither parses nor checks it, and
     * getSelectedCharity hands the same text back.
     */
    public void setSelectedCharity(Context context, String charityJson) {
        putString(SELECTED_CHARITY, charityJson);
    }

    public void setSelectedCharityName(Context context, String charityName) {
        putString(SELECTED_CHARITY_NAME, charityName);
    }

    public String getReferrelByCode() {
        return getString(REFERREL_BY_CODE);
    }

    public void setReferrelByCode(String referrelByCode) {
        putString(REFERREL_BY_CODE, referrelByCode);
    }

    public String getReferrelMyCode() {
        return getString(REFERREL_MY_CODE);
    }

    public void setReferrelMyCode(Context context, String referrelMyCode) {
        putString(REFERREL_MY_CODE, referrelMyCode);
    }

    public boolean getIsUserSynapseCreated() {
        // Each flag reads false until it has been set to true, so a step counts as not done on a
        // fresh install or after the preferences are cleared.
        return preferences.getBoolean(IS_USER_SYNAPSE_CREATED, false);
    }

    public void setIsUserSynapseCreated(Context context, boolean created) {
        putBoolean(IS_USER_SYNAPSE_CREATED, created);
    }

    public boolean getIsCharityAdded() {
        return preferences.getBoolean(IS_CHARITY_ADDED, false);
    }

    public void setIsCharityAdded(Context context, boolean added) {
        putBoolean(IS_CHARITY_ADDED, added);
    }

    public boolean getIsRoundupAdded() {
        return preferences.getBoolean(IS_ROUNDUP_ADDED, false);
    }

    public void setIsRoundupAdded(Context context, boolean added) {
        putBoolean(IS_ROUNDUP_ADDED, added);
    }

    public boolean getIsWithDrawAdded() {
        return preferences.getBoolean(IS_WITHDRAW_ADDED, false);
    }

    public void setIsWithDrawAdded(Context context, boolean added) {
        putBoolean(IS_WITHDRAW_ADDED, added);
    }

    public boolean getIsRegisterAdded() {
        return preferences.getBoolean(IS_REGISTER_ADDED, false);
    }

    public void setIsRegisterAdded(Context context, boolean added) {
        putBoolean(IS_REGISTER_ADDED, added);
    }

    public boolean getIsTermsAdded() {
        return preferences.getBoolean(IS_TERMS_ADDED, false);
    }

    public void setIsTermsAdded(Context context, boolean added) {
        putBoolean(IS_TERMS_ADDED, added);
    }

    public boolean getIsUserInfoAdded() {
        return preferences.getBoolean(IS_USER_INFO_ADDED, false);
    }

    public void setIsUserInfoAdded(Context context, boolean added) {
        putBoolean(IS_USER_INFO_ADDED, added);
    }

    /**
     * Like the other flags, this reads false both before sign-up is finished and after
     * clearAllPreferenceDetail.
     */
    public boolean getSignupFullProcessCompleted() {
        return preferences.getBoolean(SIGNUP_FULL_PROCESS_COMPLETED, false);
    }

    public void setSignupFullProcessCompleted(Context context, boolean completed) {
        putBoolean(SIGNUP_FULL_PROCESS_COMPLETED, completed);
    }

    public void setAccountPromptShowActivated(Context context, boolean activated) {
        putBoolean(ACCOUNT_PROMPT_SHOW_ACTIVATED, activated);
    }

    public boolean getStep1() {
        // Reads key "Step1", built from the STEP prefix; the other step getters differ only in the
        // appended number.
        return preferences.getBoolean(STEP + 1, false);
    }

    public void setStep1(Context context, boolean completed) {
        putBoolean(STEP + 1, completed);
    }

    public boolean getStep2() {
        return preferences.getBoolean(STEP + 2, false);
    }

    public void setStep2(Context context, boolean completed) {
        putBoolean(STEP + 2, completed);
    }

    public boolean getStep3() {
        return preferences.getBoolean(STEP + 3, false);
    }

    public void setStep3(Context context, boolean completed) {
        putBoolean(STEP + 3, completed);
    }

    public boolean getStep4() {
        return preferences.getBoolean(STEP + 4, false);
    }

    public void setStep4(Context context, boolean completed) {
        putBoolean(STEP + 4, completed);
    }
}

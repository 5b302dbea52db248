/*
 * Collects the string keys used as request parameter and JSON field names, grouped by the call
 * they belong to. Several constants hold the same text: "UserID" appears under six names and
 * "Password" under three, so any of those names gives the identical key. Being static final String
 * literals, they are compile-time constants that the compiler copies into every class using them.
 * Changing a value therefore takes effect in a caller only after that caller is recompiled.
 */
package com.dralato.tomcheila.retrofit;

public class KeyParams {


    /*
     Register Parameters
     */
    public static final String REG_Name = "Name";
    public static final String REG_Email = "Email";
    public static final String REG_Password = "Password";
    public static final String REG_FBID = "FBID";
    public static final String REG_OS = "OS";
    public static final String REG_ID = "RegistrationID";
    public static final String REG_HOME_ADDRESS = "homeAddress";

    /*
    Confirm Password Parameters
     */
    public static final String CONFIRM_PASSWORD_USER_ID = "UserID";
    public static final String CONFIRM_PASSWORD_PASSWORD = "Password";

    /*
    Confirm Bank Account Parameters
     */
    public static final String CONFIRM_ACCOUNT_AMT1 = "Amt1";
    public static final String CONFIRM_ACCOUNT_AMT2 = "Amt2";


    /*
    INITIAL LOGIN Parameters

     */
    public static final String INTI_LOGIN_INSTTYPE = "InstType";
    public static final String INTI_LOGIN_USERNAME ="UserName";
    public static final String INTI_LOGIN_PASSWORD="Password";
    public static final String INTI_LOGIN_PIN = "Pin";
    public static final String INTI_LOGIN_EMAIL ="Email";

    /*
    MFA SUBMISSION Parameters
     */
    public static final String MFA_SUBMISSION_ANSWER = "Answer";


    /*
    FACEBOOK LOGIN Parameters
     */
    public static final String FB_LOGIN_FB_ID = "FBID";
    public static final String FB_LOGIN_Email ="Email";
    public static final String FB_LOGIN_NAME = "Name";

    /*
    GET HISTORY Parameters
     */
    public  static final String GET_HISTORY_USERID = "UserID";
    public static final String GET_TO = "ToDate";
    public static final String GET_FROM="FromDate";
    public static final String GET_HISTORY_PAGEINDEX= "PageIndex";
    public static final String GET_HISTORY_PAGESIZE="PageSize";
    public static final String GET_HISTORY_TRANSFERSTATUS="TransferStatus";
    /**
     * Spelled "Linktype" with a lower-case t, unlike LINK_TYPE, ACC_LINK_LINK_TYPE and
     * ROUND_UP_TRANS_LinkType, which all hold "LinkType". Keys are compared as exact strings, so
     * the two spellings are different keys.
     */
    public static final String GET_HISTORY_LINKTYPE="Linktype";

    /**
     * These three repeat the text of ACC_LINK_USER_ID, ACC_LINK_ACCESS_TOKEN and ACC_LINK_AC_ID,
     * so either set of names yields the same keys.
     */
    public static final String TRANS_USER_ID="UserID";
    public static final String TRANS_ACCT_ACCESS_TOKEN ="AccessToken";
    public static final String TRANS_ACID="AcID";

    /*
     Bank Link account Json
      */
    public static final String ACC_LINK_USER_ID="UserID";
    public static final String ACC_LINK_INST_NM="InstNm";
    public static final String ACC_LINK_INST_TYPE="InstType";
    public static final String ACC_LINK_AC_ID="AcID";
    public static final String ACC_LINK_AC_NO ="AcNo";
    public static final String ACC_LINK_AC_NM="AcNm";
    public static final String ACC_LINK_ACT_YPE="AcType";
    public static final String ACC_LINK_LINK_TYPE="LinkType";
    public static final String ACC_LINK_ACCESS_TOKEN="AccessToken";
    public static final String ACC_LINK_INST_ID="InstID";
    public static final String ACC_LINK_AVAIL_BAL="AvailBal";
    public static final String ACC_LINK_CUR_BAL="CurBal";

    public static final String ACC_ISSIGNUP ="IsSignup";
    public static final String ACC_LINK_IS_MFA="IsMFA";
    public static final String ACC_LINK_ROUTING_NUMBER="RoutingNo";


    /**
     * Set auto round up date Parameters
     */
    public static final String SET_AUTO_ROUNDUP_DATE="AutoRoundupDate";
    /**
     * max roundup parameters
     */
    public static final String MAX_ROUND_UP_VALUE="MaxRoundupAmount";
    
    
    
    /**
     * Holds "createBy" with a lower-case c, the same text RetroClient writes as a header name.
     */
    public static final String CreateBy= "createBy";
    public static final String ReferredBy= "ReferredBy";
    public static final String Address ="Address";
    public static final String USER_ID="UserID";
    public static final String ISFROM ="ISFROM";
    public static final String ON = "On";
    public static final String LINK_TYPE= "LinkType";

    public static final String OS_ANDROID="ANDROID";

    /**
     * Add Charity Transaction recurring amt
     */
    public static final String ADD_CHARITY_TRANSACTION_AMT="Amt";
    /**
     * Add Charity Transaction recurringdt
     */
    public static final String ADD_CHARITY_TRANSACTION_RECURRING_DT="RecurringDt";
    /**
     * Add Charity Transaction Uinst id
     */
    public static final String ADD_CHARITY_TRANSACTION_UINST_ID="UInstID";


    /**
     * Charity parameters
     */
    public static final String SEARCH_CHARITY_CHARITY_NAME="Charityname";
    /**
     * Lower-case "state", which differs in case from the State field that the charity models read
     * back.
     */
    public static final String SEARCH_CHARITY_STATE="state";



    /**
     * 
     * Round Up Parameters
     */

    public static  final String ROUND_UP_TRANS_SELECTED_TRANC_JSON="tran";
    public static final String ROUND_UP_TRANS_TOTALROUNDUP ="TotalRoundUp";
    /**
     * The round-up keys from here to ROUND_UP_TRANS_InstID repeat account-link key texts such as
     * "AcNo" and "InstNm".
     */
    public static final String ROUND_UP_TRANS_AcNo = "AcNo";
    public static final String ROUND_UP_TRANS_InstNm = "InstNm";
    public static final String ROUND_UP_TRANS_AcNm = "AcNm";
    public static final String ROUND_UP_TRANS_AcType = "AcType";
    public static final String ROUND_UP_TRANS_LinkType = "LinkType";
    /**
     * Lower-case "userid" differs from ROUND_UP_TRANS_USER_ID's "UserID" only in case, and matches
     * the userid header name used in RetroClient.
     */
    public static final String ROUND_UP_USER_ID="userid";
    public static final String ROUND_UP_TRANS_InstType= "InstType";
    public static final String ROUND_UP_TRANS_InstID="InstID";
    public static final String ROUND_UP_TRANS_UInstID="UInstID";
    public static final String ROUND_UP_TRANS_USER_ID="UserID";

}

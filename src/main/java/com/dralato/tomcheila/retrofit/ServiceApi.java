/*
 * Declares the app's HTTP contract for a Retrofit 1 RestAdapter. Each method maps to one endpoint,
 * and Retrofit's proxy turns a call into a request and hands the converted response to the
 * Callback passed last. Most methods POST a form-encoded body whose keys are the literal @Field
 * strings, while the few GET methods put values in the query string or send none. No state lives
 * here. The host, the converter and the threading all come from the adapter that creates the
 * proxy. Several calls share a path or a field list and differ only in the fields they send or the
 * reply type they parse.
 */
package com.dralato.tomcheila.retrofit;

import com.dralato.tomcheila.rest.model.AddUserInfo;
import com.dralato.tomcheila.rest.model.AmountSaved;
import com.dralato.tomcheila.rest.model.DeviceInfo;
import com.dralato.tomcheila.rest.model.DonateStateModel;
import com.dralato.tomcheila.rest.model.ExportMail;
import com.dralato.tomcheila.rest.model.FbUserExists;
import com.dralato.tomcheila.rest.model.GetAccountTransactionModel;
import com.dralato.tomcheila.rest.model.GetAllSecurityQuestionSet;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.rest.model.GetCBCreditBalanceByUserIDModel;
import com.dralato.tomcheila.rest.model.GetInstitutionModel;
import com.dralato.tomcheila.rest.model.GetRoundupHistoryByUserID;
import com.dralato.tomcheila.rest.model.GetUserInformation;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.rest.model.GetUserSettingModel;
import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.rest.model.LoginModel;
import com.dralato.tomcheila.rest.model.MatchIt;
import com.dralato.tomcheila.rest.model.MicroDepositVerify;
import com.dralato.tomcheila.rest.model.RecommendedCharityModel;
import com.dralato.tomcheila.rest.model.SearchCharityModel;
import com.dralato.tomcheila.rest.model.SetMaxRoundUp;
import com.dralato.tomcheila.rest.model.SimpleStautsObject;
import com.dralato.tomcheila.rest.model.UploadUpdatedKYCModel;
import com.dralato.tomcheila.rest.model.UserLogout;
import com.dralato.tomcheila.rest.model.ZipcodeAddressModel;
import com.dralato.tomcheila.updated.model.AddStripUpdate;
import com.dralato.tomcheila.updated.model.AddStripe;
import com.dralato.tomcheila.updated.model.EntityCheckAuth;
import com.dralato.tomcheila.updated.model.EntityKYCModel;
import com.dralato.tomcheila.updated.model.LoginEntity;
import com.dralato.tomcheila.updated.model.Plaid;
import com.dralato.tomcheila.updated.model.Stripe;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Every method is asynchronous: each returns void and takes a Callback as its last parameter,
 * which Retrofit 1 requires for that style. The Callback receives either the converted body in
 * success or a RetrofitError in failure.
 */
public interface ServiceApi {

    /**
     * The user id is appended to the query string, so 42 becomes ?UserID=42 on this path, and the
     * body is converted into GetUserInformation.
     */
    @GET("/api/User/GetUserInformation")
    void GetUserInformation(@Query("UserID") int userID, Callback<GetUserInformation>cb);

    /**
     * Has no parameter besides the callback, so the request is a bare GET of the path.
     */
    @GET("/api/User/GetSecurityQuestions")
    void GetAllSequrityQuestions(Callback<GetAllSecurityQuestionSet> cb);


    /**
     * Form keys are case-sensitive literals. This endpoint uses lowercase "userid" while most
     * others use "UserID", so copy each key from its own endpoint rather than normalising it.
     */
    @FormUrlEncoded
    @POST("/api/User/UpdateUserAddress")
    void UpdateUserAddress(
            @Field("userid") int userid,
            @Field("Address") String Address,
            Callback<AddUserInfo> cb);

    /**
     * Another parameterless GET. Its path starts with lowercase "institute" while the form
     * endpoints use "Institute", and each path is sent exactly as written.
     */
    @GET("/api/institute/GetInstitutions")
    void GetInstitutions(Callback<GetInstitutionModel>cb);

    /**
     * LinkType is an int and goes out as its decimal text, so 2 becomes LinkType=2. The String
     * fields are form-encoded as given.
     */
    @FormUrlEncoded
    @POST("/api/Institute/InstitutionLogin")
    void InstitutionLogin(
            @Field("Email") String Email,
            @Field("UserName") String userName,
            @Field("InstType") String InstType,
            @Field("Password") String Password,
            @Field("Pin") String Pin,
            @Field("LinkType") int LinkType,
            Callback<GetBankLoginModel> cb);


    /**
     * IsMFA and IsSignup go out as "true" or "false".
     */
    @FormUrlEncoded
    @POST("/api/Institute/AddBankToStripe")
    void AddBankToStripe(
            @Field("UserID") int UserID,
            @Field("InstID") String InstID,
            @Field("InstNm") String InstNm,
            @Field("InstType") String InstType,
            @Field("IsMFA") boolean IsMFA,
            @Field("AcType") String AcType,
            @Field("AcID") String AcID,
            @Field("AcNo") String AcNo,
            @Field("AcNm") String AcNm,
            @Field("AvailBal") String AvailBal,
            @Field("CurBal") String CurBal,
            @Field("AccessToken") String AccessToken,
            @Field("LinkType") int LinkType,
            @Field("RoutingNo") String RoutingNo,
            @Field("IsSignup") boolean IsSignup,
            Callback<InstituteLinkResponseModel> cb);

    /**
     * Deletes by the UInstID key alone. The reply is parsed into the same GetBankLoginModel type
     * that InstitutionLogin and MFASubmition use.
     */
    @FormUrlEncoded
    @POST("/api/Institute/DeleteUserInstitute")
    void DeleteUserInstitute(
            @Field("UInstID") int UInstID,
            Callback<GetBankLoginModel> cb);

    /**
     * This is a POST whose form body carries only UserID. GetVerifyWithDrawAccount is also the
     * reply type of AddRoundupTransaction, AddCharityTransactionWithRecurring and
     * GetConfirmAccountVerification, so changing that model affects all four calls.
     */
    @FormUrlEncoded
    @POST("/api/Institute/VerifyWithDrawAccount")
    void GetVerifyWithDrawAccount(
            @Field("UserID") int UserID,
            Callback<GetVerifyWithDrawAccount> cb);

    /**
     * Posts under /account rather than /api, like the registration, login and device calls, and
     * the password travels in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("/account/ChangePassword")
    void GetChangePassword(
            @Field("UserID") int UserID,
            @Field("Password") String Password,
            Callback<SimpleStautsObject> cb);

    /**
     * PageIndex and PageSize are passed through unchanged, so the server decides the paging base
     * and limits. The key here is "Linktype" with a lowercase t, unlike "LinkType" elsewhere.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/GetRoundupHistoryByUserID")
    void GetRoundupHistoryByUserID(
            @Field("UserID") int UserID,
            @Field("PageIndex") int PageIndex,
            @Field("PageSize") int PageSize,
            @Field("TransferStatus") int TransferStatus,
            @Field("Linktype") int Linktype,
            Callback<GetRoundupHistoryByUserID> cb);

    /**
     * The path is appended to the adapter's endpoint, so this works only through a RestAdapter
     * whose endpoint serves /geocode/json. sensor is sent as sensor=true or sensor=false, and
     * address and components are URL-encoded into the query.
     */
    @GET("/geocode/json")
    void GetAddressDetails(@Query("address") String address,
                       @Query("sensor") boolean sensor,
                       @Query("components") String components,
                       Callback<ZipcodeAddressModel> cb);

    /**
     * TotalRoundUp is a double sent as its decimal text, so 3.5 becomes "3.5" and 3 becomes "3.0".
     * tran is a single string field, so the caller supplies it already formatted.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/AddRoundupTransaction")
    void AddRoundupTransaction(
            @Field("tran") String tran,
            @Field("TotalRoundUp") double TotalRoundUp,
            Callback<GetVerifyWithDrawAccount> cb);

    /**
     * Takes the same UserID, paging, Linktype and date-range keys as GetTotalSum but posts to a
     * different path and returns ExportMail. The dates are plain strings, so their format is
     * whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/SendReportInMailCB")
    void SendReportInMail(
            @Field("UserID") int UserID,
            @Field("PageIndex") int PageIndex,
            @Field("PageSize") int PageSize,
            @Field("Linktype") int Linktype,
            @Field("FromDate") String FromDate,
            @Field("ToDate") String ToDate,
            Callback<ExportMail> cb);

    /**
     * Carries the same fourteen form keys as UploadKYC, in the same order, but posts to
     * CreateStripeCustomer and parses a Stripe reply. questionId is a long sent as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/api/User/CreateStripeCustomer")
    void CreateStripeCustomer(
            @Field("FirstName") String FirstName,
            @Field("LastName") String LastName,
            @Field("SSN") String SSN,
            @Field("Phone") String Phone,
            @Field("UserID") int UserID,
            @Field("BirthDate") String BirthDate,
            @Field("Street1") String street1,
            @Field("Street2") String street2,
            @Field("PostalCode") String postalCode,
            @Field("State") String State,
            @Field("City") String City,
            @Field("QuestionID") long questionId,
            @Field("SecAnswer") String secAnswer,
            @Field("Country") String country,
            Callback<Stripe> cb);

    /**
     * Sends only three form fields, and the caller reads the result from the FbUserExists model
     * handed to success.
     */
    @FormUrlEncoded
    @POST("/account/CheckFbUserExist")
    void CheckFbUserExist(
            @Field("Email") String Email,
            @Field("FBID") String FBID,
            @Field("createBy") String createBy,
            Callback<FbUserExists> cb);

    @FormUrlEncoded
    @POST("/api/User/UploadKYC")
    void UploadKYC(
            @Field("FirstName") String FirstName,
            @Field("LastName") String last_Name,
            @Field("SSN") String SSN,
            @Field("Phone") String Phone,
            @Field("UserID") int UserID,
            @Field("BirthDate") String DOB,
            @Field("Street1") String street1,
            @Field("Street2") String street2,
            @Field("PostalCode") String postalCode,
            @Field("State") String State,
            @Field("City") String City,
            @Field("QuestionID") long questionId,
            @Field("SecAnswer") String secAnswer,
            @Field("Country") String country,
            Callback<EntityKYCModel> cb);

    /**
     * The Doc field carries the imageBase64 string as one form value. Form encoding
     * percent-escapes characters such as '+', '/' and '=', so a large image gives a
     * correspondingly larger request body.
     */
    @FormUrlEncoded
    @POST("/api/User/UploadKBA")
    void UploadKBA(
            @Field("UserID") int UserID,
            @Field("Doc") String imageBase64,
            Callback<UploadUpdatedKYCModel> cb);

    /**
     * Posts just the lowercase userid key and returns GetAccountTransactionModel.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/GetAccountTransaction")
    void GetAccountTransaction(
            @Field("userid") int userid,
            Callback<GetAccountTransactionModel> cb);

    /**
     * Shares its path with AddCharityTransactionWithRecurring. This variant sends Charityname and
     * no RecurringDt and parses a DonateStateModel. Amt is a String, so the caller picks its
     * formatting, for example "5.00".
     */
    @FormUrlEncoded
    @POST("/api/Transaction/AddCharityTransaction")
    void AddCharityTransaction(
            @Field("UInstID") int UInstID,
            @Field("Charityname") String charityName,
            @Field("Amt") String Amt,
            @Field("userid") int userId,
            Callback<DonateStateModel> cb);

    /**
     * Same path as AddCharityTransaction, but it sends RecurringDt instead of Charityname and
     * expects GetVerifyWithDrawAccount. The two calls differ only in the fields present and the
     * reply model.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/AddCharityTransaction")
    void AddCharityTransactionWithRecurring(
            @Field("UInstID") int UInstID,
            @Field("Amt") String Amt,
            @Field("RecurringDt") String RecurringDt,
            @Field("userid") int userId,
            Callback<GetVerifyWithDrawAccount> cb);

    /**
     * The form keys mix cases ("state", "Charityname", "PageIndex"), and each is sent exactly as
     * written alongside the two paging ints.
     */
    @FormUrlEncoded
    @POST("/Charity/SearchCharity")
    void searchCharity(
            @Field("state") String state,
            @Field("Charityname") String charityName,
            @Field("PageIndex") int PageIndex,
            @Field("PageSize") int PageSize,
            Callback<SearchCharityModel> cb);

    /**
     * Paging only: PageIndex and PageSize go out as decimal text, and the reply is
     * RecommendedCharityModel.
     */
    @FormUrlEncoded
    @POST("/Charity/GetPopularCharity")
    void GetPopularCharity(
            @Field("PageIndex") int PageIndex,
            @Field("PageSize") int PageSize,
            Callback<RecommendedCharityModel> cb);

    /**
     * Takes the same six keys as SendReportInMail, so one set of arguments can drive both the
     * total and the mailed report.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/GetTotalSum")
    void GetTotalSum(
            @Field("UserID") int UserID,
            @Field("PageIndex") int PageIndex,
            @Field("PageSize") int PageSize,
            @Field("Linktype") int Linktype,
            @Field("FromDate") String FromDate,
            @Field("ToDate") String ToDate,
            Callback<AmountSaved> cb);

    /**
     * amount is a double, so 10 is sent as "10.0", and MatchItText travels as free text beside it.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/CBMatchItCharge")
    void donateForMatchItem(
            @Field("UserID") int UserID,
            @Field("Amount") double amount,
            @Field("MatchItText") String text,
            Callback<MatchIt> cb);

    /**
     * Sends eight string form fields and no user id. The reply is a LoginModel, whereas
     * LoginWithFB and login return LoginEntity.
     */
    @FormUrlEncoded
    @POST("/account/Registration")
    void RegistrationCall(
            @Field("Email") String Email,
            @Field("Name") String Name,
            @Field("Password") String password,
            @Field("OS") String OS,
            @Field("FBID") String FBID,
            @Field("homeAddress") String homeAddress,
            @Field("createBy") String createBy,
            @Field("ReferredBy") String ReferredBy,
            Callback<LoginModel> cb);

    /**
     * Posts Email, FBID, Name, OS and createBy and parses a LoginEntity, the same type that login
     * returns.
     */
    @FormUrlEncoded
    @POST("/account/LoginWithFB")
    void LoginWithFB(
            @Field("Email") String Email,
            @Field("FBID") String FBID,
            @Field("Name") String Name,
            @Field("OS") String OS,
            @Field("createBy") String createBy,
            Callback<LoginEntity> cb);

    /**
     * Sends UserID, RegistrationID and OS to UpdateDeviceInfo. logout posts the same UserID and
     * RegistrationID keys to UserLogout.
     */
    @FormUrlEncoded
    @POST("/account/UpdateDeviceInfo")
    void insertOrUpdate(
            @Field("UserID") int UserID,
            @Field("RegistrationID") String RegistrationID,
            @Field("OS") String OS,
            Callback<DeviceInfo> cb);

    /**
     * Reads settings with the lowercase userid key, and setUserSetting returns the same
     * GetUserSettingModel.
     */
    @FormUrlEncoded
    @POST("/api/Settings/GetUserSettings")
    void getUserSettting(
            @Field("userid") int userid,
            Callback<GetUserSettingModel> cb);

    /**
     * On is a String rather than a boolean, so the caller chooses its text, and AutoRoundupDate is
     * likewise sent as given.
     */
    @FormUrlEncoded
    @POST("/api/Settings/SetAutoRoundup")
    void setUserSetting(
            @Field("userid") int userid,
            @Field("On") String On,
            @Field("AutoRoundupDate") String autoRoundupDate,
            Callback<GetUserSettingModel> cb);

    /**
     * MaxRoundupAmount is an int, so only whole amounts can be sent; 5 goes out as
     * MaxRoundupAmount=5.
     */
    @FormUrlEncoded
    @POST("/api/Settings/SetMaxRoundupValue")
    void setMaxRoundupValue(
            @Field("userid") int userid,
            @Field("MaxRoundupAmount") int maxRoundupAmount,
            Callback<SetMaxRoundUp> cb);

    /**
     * The userid parameter is sent under the capitalised key UserID.
     */
    @FormUrlEncoded
    @POST("/account/UserLogout")
    void logout(
            @Field("UserID") int userid,
            @Field("RegistrationID") String RegistrationID,
            Callback<UserLogout> cb);

    /**
     * Declares no parameters, so the request carries only what the adapter itself adds to every
     * call.
     */
    @GET("/account/login")
    void login(Callback<LoginEntity> cb);

    /**
     * amt1 and amt2 are strings sent as Amt1 and Amt2, and the reply reuses
     * GetVerifyWithDrawAccount.
     */
    @FormUrlEncoded
    @POST("/api/Institute/ConfirmAccountVerification")
    void GetConfirmAccountVerification(
            @Field("UserID") int UserID,
            @Field("Amt1") String amt1,
            @Field("Amt2") String amt2,
            Callback<GetVerifyWithDrawAccount> cb);

    /**
     * Identifies the account by both UserID and UInstID. Credit and Debit are strings, so the
     * caller sets their number format.
     */
    @FormUrlEncoded
    @POST("/api/Institute/VerifyMicroDeposits")
    void VerifyMicroDeposits(
            @Field("UserID") int UserID,
            @Field("UInstID") int uInstID,
            @Field("Credit") String credit,
            @Field("Debit") String debit,
            Callback<MicroDepositVerify> cb);

    /**
     * Sends lowercase userid plus LinkType, with the int going out as decimal text.
     */
    @FormUrlEncoded
    @POST("/api/Institute/GetUserInstitute")
    void GetUserInstitute(
            @Field("userid") int userid,
            @Field("LinkType") int linkType,
            Callback<GetUserInstituteModel> cb);

    /**
     * Posts UserID alone and parses GetCBCreditBalanceByUserIDModel.
     */
    @FormUrlEncoded
    @POST("/api/Transaction/GetCBCreditBalanceByUserID")
    void GetCBCreditBalanceByUserID(
            @Field("UserID") int UserID,
            Callback<GetCBCreditBalanceByUserIDModel> cb);

    /**
     * Sends the same fifteen form keys as AddBankToStripe and expects the same
     * InstituteLinkResponseModel reply, but posts to NewAddUserInstitute instead.
     */
    @FormUrlEncoded
    @POST("/api/Institute/NewAddUserInstitute")
    void AddUserInstitute(
            @Field("UserID") int UserID,
            @Field("InstID") String InstID,
            @Field("InstNm") String InstNm,
            @Field("InstType") String InstType,
            @Field("IsMFA") boolean IsMFA,
            @Field("AcType") String AcType,
            @Field("AcID") String AcID,
            @Field("AcNo") String AcNo,
            @Field("AcNm") String AcNm,
            @Field("AvailBal") String AvailBal,
            @Field("CurBal") String CurBal,
            @Field("AccessToken") String AccessToken,
            @Field("LinkType") int LinkType,
            @Field("RoutingNo") String RoutingNo,
            @Field("IsSignup") boolean IsSignup,
            Callback<InstituteLinkResponseModel> cb);

    /**
     * UserID is a long here, unlike the int used by most calls, and the parameter named Type is
     * sent under the key LinkType.
     */
    @FormUrlEncoded
    @POST("/api/Institute/MFASubmition")
    void MFASubmition(
            @Field("UserID") long UserID,
            @Field("AccessToken") String AccessToken,
            @Field("InstType") String InstType,
            @Field("Answer") String Answer,
            @Field("LinkType") int Type,
            Callback<GetBankLoginModel> cb);

    /**
     * ExpMonth and ExpYear are strings, so a leading zero such as "05" survives as given. All card
     * fields travel in the form body.
     */
    @FormUrlEncoded
    @POST("/api/Institute/AddCreditCardCB")
    void addCreditCardCB(
            @Field("UserID") long UserID,
            @Field("LinkType") int LinkType,
            @Field("CCNumber") String CCNumber,
            @Field("ExpMonth") String mon,
            @Field("ExpYear") String year,
            @Field("CVC") String cvc,
            @Field("ccName") String ccName,
            Callback<AddStripe>cb);

    /**
     * Maps the short parameter names to snake_case keys such as account_id and public_token, and
     * parses the reply as AddStripe.
     */
    @FormUrlEncoded
    @POST("/api/Institute/ExchangeTokenForMobile")
    void exchangeTokenForMobile(
            @Field("UserID") long UserID,
            @Field("account_id") String ACID,
            @Field("account_name") String ACNM,
            @Field("institution_id") String InstID,
            @Field("institution_name") String InstNM,
            @Field("public_token") String PublicToken,
            @Field("LinkType") int LinkType,
            Callback<AddStripe>cb);

    /**
     * Same path and same seven fields as exchangeTokenForMobile. Only the reply type differs,
     * AddStripUpdate instead of AddStripe, so the caller picks the model by the method it calls.
     */
    @FormUrlEncoded
    @POST("/api/Institute/ExchangeTokenForMobile")
    void exchangeTokenForMobileUpdated(
            @Field("UserID") long UserID,
            @Field("account_id") String ACID,
            @Field("account_name") String ACNM,
            @Field("institution_id") String InstID,
            @Field("institution_name") String InstNM,
            @Field("public_token") String PublicToken,
            @Field("LinkType") int LinkType,
            Callback<AddStripUpdate>cb);

    /**
     * The token key here is snake_case access_token, whereas AddBankToStripe and MFASubmition send
     * AccessToken.
     */
    @FormUrlEncoded
    @POST("/api/Institute/CheckAuthProduct")
    void checkAuthProduct(
            @Field("UserID") long UserID,
            @Field("access_token") String AccessToken,
            Callback<EntityCheckAuth>cb);


    /**
     * Posts UserID alone and parses the reply as Plaid.
     */
    @FormUrlEncoded
    @POST("/api/User/GetPlaidDetails")
    void getPlaidDetails(
            @Field("UserID") int UserID,
            Callback<Plaid>cb);



}

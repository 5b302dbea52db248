/*
 * Builds one shared Retrofit ServiceApi whose requests are converted with Gson and pass through
 * HeaderSelection, which adds headers chosen by the static type field. createServiceAdapter must
 * run before getServiceApi returns anything but null. The fields type, password, emailAddress and
 * st must be set before each request, because the interceptor reads these statics when a request
 * is built, not when the adapter is created.
 */
package com.dralato.tomcheila.retrofit;

import com.google.gson.GsonBuilder;
import com.dralato.tomcheila.util.AESCrypt;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RetroClient  {

    // ==============================================================
    // URL
    // ==============================================================
    public static final String API_VERSION_FOR_PRODUCTION = "7";
    public static final String API_VERSION_FOR_STAGING = "8";
    /**
     * X-Version therefore carries the production value "7".
     */
    public static final String API_VERSION = API_VERSION_FOR_PRODUCTION ;


        public static final String API = "https://api.charity-roundup.example";
    public static final String PROPUBLIC_API = "https://projects.propublica.org/nonprofits/api/v1";

    public static final String SEED_ACC_ID = "1";


    private static ServiceApi serviceApi;
    public static int type;
    public static final int LoginHeaderType = 1;
    public static final int SignUpHeaderType = 2;
    public static final int CommonHeader = 3;
    public static final int NoHeader = 4;
    public static String password;
    public static String emailAddress;
    public static String st;

    private static final SimpleDateFormat sdf = new SimpleDateFormat("M/dd/yyyy h:mm:ss aa");

    public static ServiceApi getServiceApi() {
        return serviceApi;
    }

    public static void createServiceAdapter() {

        RestAdapter.Builder builder =new RestAdapter.Builder();

        // The endpoint comes from the system property tomcheila.api.endpoint when it is set,
        // otherwise from API.
        RestAdapter restAdapter = builder.setConverter(new GsonConverter(new GsonBuilder().create()))
                .setRequestInterceptor(new HeaderSelection())
                .setEndpoint(System.getProperty("tomcheila.api.endpoint", API))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        restAdapter = builder.build();
        serviceApi = restAdapter.create(ServiceApi.class);
        // The formatter is switched to UTC only here, so it formats in the default zone until
        // createServiceAdapter has run.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private static class HeaderSelection implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {

            // Any type other than 1, 2 or 3, including NoHeader and the default 0, adds no
            // headers.
            if(type == LoginHeaderType){

                // T1 is the current time in milliseconds as decimal text (a return of 1234 gives
                // "1234"). T2 is that text encrypted by an AESCrypt keyed with password.
                String text = String.valueOf(currentTimeMillis());
                String encyptedString = null;
                try {
                    AESCrypt aesCrypt = new AESCrypt(password);
                    encyptedString =aesCrypt.encrypt(text);
                    encyptedString = encyptedString.trim();

                } catch (Exception e) {
                    // On any exception the trace is printed and the request goes on, with
                    // encyptedString still null for the T2 header.
                    e.printStackTrace();
                }


                request.addHeader("T1",text);
                request.addHeader("T2",encyptedString);
                request.addHeader("userid",emailAddress);
                request.addHeader("createBy","1");
                request.addHeader("X-Version",API_VERSION);

            }
            else  if(type == SignUpHeaderType){
                request.addHeader("createBy","1");
                request.addHeader("X-Version",API_VERSION);

            }
            else  if(type ==CommonHeader){
                // Sends the stored st as T1 instead of a fresh timestamp, and adds no T2.
                request.addHeader("T1",st);
                request.addHeader("userid",emailAddress);
                request.addHeader("createBy","1");
                request.addHeader("X-Version",API_VERSION);

            }
        }

        public  long currentTimeMillis()

        {
            return System.currentTimeMillis();
        }

    }
}

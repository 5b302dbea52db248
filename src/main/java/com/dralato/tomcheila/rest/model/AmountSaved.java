package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of /api/Transaction/GetTotalSum. Keys match field names exactly and case-sensitively.
 */
public class AmountSaved {

    @Expose
    private Integer Status;
    @Expose
    private Response Response;

    public Integer getStatus() {
        return Status;
    }

    public Response getResponse() {
        return Response;
    }

    public class Response {

        /**
         * Kept as the received text, so "12.50" is shown as "$12.50". A JSON number arrives as its
         * text.
         */
        @Expose
        private String TotalSum;

        public String getTotalSum() {
            return TotalSum;
        }

    }

}

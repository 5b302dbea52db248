package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /api/Transaction/GetAccountTransaction. Keys match field names exactly and
 * case-sensitively.
 */
public class GetAccountTransactionModel {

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

    public class Response {

        /**
         * Boolean wrappers, null when the key is absent; callers unbox them, so the server must
         * send both.
         */
        @Expose
        private Boolean RoundupDateRequired;
        @Expose
        private Boolean AutoRoundup;
        @Expose
        private List<Tran> Tran = new ArrayList<Tran>();

        public Boolean getRoundupDateRequired() {
            return RoundupDateRequired;
        }

        public Boolean getAutoRoundup() {
            return AutoRoundup;
        }

        public List<Tran> getTran() {
            return Tran;
        }

    }

    /**
     * One account transaction. The checked rows are serialized back with new Gson() and sent as
     * the "tran" field of AddRoundupTransaction, so every field here (IsSelected included) goes
     * out under its own name.
     */
    public class Tran {

        @Expose
        private String Description;
        /**
         * TranAmt and RoundupAmt are Strings; callers parse them with Double.parseDouble.
         */
        @Expose
        private String TranAmt;
        @Expose
        private String RoundupAmt;
        @Expose
        private String TranDate;
        @Expose
        private String AcNm;
        /**
         * 1 when the row was already rounded up. Primitive, so a missing key reads as 0.
         */
        @Expose
        private int IsAdded;
        /**
         * Local checkbox state, not sent by the server. Primitive, so it starts as false.
         */
        private boolean IsSelected;

        public String getDescription() {
            return Description;
        }

        public String getTranAmt() {
            return TranAmt;
        }

        public String getRoundupAmt() {
            return RoundupAmt;
        }

        public String getTranDate() {
            return TranDate;
        }

        public String getAcNm() {
            return AcNm;
        }

        public int getIsAdded() {
            return IsAdded;
        }

        public void setIsAdded(int IsAdded) {
            this.IsAdded = IsAdded;
        }

        public boolean getIsSelected() {
            return IsSelected;
        }

        public void setIsSelected(boolean IsSelected) {
            this.IsSelected = IsSelected;
        }

    }

}

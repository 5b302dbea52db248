package com.dralato.tomcheila.updated.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /account/login and /account/LoginWithFB. Same keys as LoginModel (lowercase status,
 * msg, id, n, t, add, plus JsonPublicKey and the Is... flags) with the user's email added.
 */
public class LoginEntity {

    @SerializedName("JsonPublicKey")
    @Expose
    private String JsonPublicKey;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("n")
    @Expose
    private String n;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("t")
    @Expose
    private String t;
    @SerializedName("add")
    @Expose
    private String add;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boolean wrappers: null when the key is absent, and callers unbox them.
     */
    @SerializedName("IsSynapseUserCreated")
    @Expose
    private Boolean isSynapseUserCreated;
    @SerializedName("IsCharityAdded")
    @Expose
    private Boolean isCharityAdded;
    @SerializedName("IsRoundupAdded")
    @Expose
    private Boolean isRoundupAdded;
    @SerializedName("IsWithDrawAdded")
    @Expose
    private Boolean isWithDrawAdded;

    public String getJsonPublicKey() {
        return JsonPublicKey;
    }

    public Integer getId() {
        return id;
    }

    public String getN() {
        return n;
    }

    public String getEmail() {
        return email;
    }

    public Integer getStatus() {
        return status;
    }

    public String getT() {
        return t;
    }

    public String getAdd() {
        return add;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getIsSynapseUserCreated() {
        return isSynapseUserCreated;
    }

    public Boolean getIsCharityAdded() {
        return isCharityAdded;
    }

    public Boolean getIsRoundupAdded() {
        return isRoundupAdded;
    }

    public Boolean getIsWithDrawAdded() {
        return isWithDrawAdded;
    }

}

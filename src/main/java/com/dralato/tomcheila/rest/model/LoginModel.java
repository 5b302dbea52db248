/*
 * Maps a JSON login reply into one flat object: an identifier, a type and status code, several
 * short string values, a message and a set of Boolean flags. Each wire key is fixed by
 * @SerializedName. The keys mix cases: id, n, type, status, t, add and msg are lower-case, while
 * JsonPublicKey and the Is... flags are capitalised. When adding or changing a key, copy its
 * spelling exactly. There are no nested types, so every value is read directly through a getter.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    /**
     * This field is declared apart from the others but bound the same way, to the "JsonPublicKey"
     * key.
     */
    @SerializedName("JsonPublicKey")
    @Expose
    private String JsonPublicKey;

    public String getJsonPublicKey() {
        return JsonPublicKey;
    }

    public void setJsonPublicKey(String JsonPublicKey) {
        this.JsonPublicKey = JsonPublicKey;
    }

    /**
     * This is Integer rather than int, so null means the reply had no "id" key, while 0 is a value
     * actually sent.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("n")
    @Expose
    private String n;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("t")
    @Expose
    private String t;
    @SerializedName("add")
    @Expose
    private String add;
    /**
     * The flags from here on are boxed, so each is null when its key is missing. Writing if
     * (getIsSynapseVerified()) then throws NullPointerException, whereas Boolean.TRUE.equals(...)
     * treats a missing flag as false.
     */
    @SerializedName("IsSynapseVerified")
    @Expose
    private Boolean isSynapseVerified;
    @SerializedName("IsSynapseUserCreated")
    @Expose
    private Boolean isSynapseUserCreated;
    /**
     * The key is lower-case "msg", unlike the "Msg" key used by the other reply models. Gson's key
     * matching is case-sensitive, so a reply that sends "Msg" leaves this field null.
     */
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("IsCharityAdded")
    @Expose
    private Boolean isCharityAdded;
    @SerializedName("IsRoundupAdded")
    @Expose
    private Boolean isRoundupAdded;
    @SerializedName("IsWithDrawAdded")
    @Expose
    private Boolean isWithDrawAdded;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public Boolean getIsSynapseVerified() {
        return isSynapseVerified;
    }

    public void setIsSynapseVerified(Boolean isSynapseVerified) {
        this.isSynapseVerified = isSynapseVerified;
    }

    public Boolean getIsSynapseUserCreated() {
        return isSynapseUserCreated;
    }

    public void setIsSynapseUserCreated(Boolean isSynapseUserCreated) {
        this.isSynapseUserCreated = isSynapseUserCreated;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getIsCharityAdded() {
        return isCharityAdded;
    }

    public void setIsCharityAdded(Boolean isCharityAdded) {
        this.isCharityAdded = isCharityAdded;
    }

    public Boolean getIsRoundupAdded() {
        return isRoundupAdded;
    }

    public void setIsRoundupAdded(Boolean isRoundupAdded) {
        this.isRoundupAdded = isRoundupAdded;
    }

    public Boolean getIsWithDrawAdded() {
        return isWithDrawAdded;
    }

    public void setIsWithDrawAdded(Boolean isWithDrawAdded) {
        this.isWithDrawAdded = isWithDrawAdded;
    }

}

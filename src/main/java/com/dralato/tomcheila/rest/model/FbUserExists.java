package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /account/CheckFbUserExist. Like the other /account replies (LoginModel,
 * SimpleStautsObject) it uses the lowercase key "status": 1 means the Facebook user exists.
 */
public class FbUserExists {

    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

}

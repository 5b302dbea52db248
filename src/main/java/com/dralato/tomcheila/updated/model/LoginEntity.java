package com.dralato.tomcheila.updated.model;

import com.dralato.tomcheila.rest.model.LoginModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /account/login and /account/LoginWithFB: LoginModel's keys with the user's email added.
 */
public class LoginEntity extends LoginModel {

    @SerializedName("email")
    @Expose
    private String email;

    public String getEmail() {
        return email;
    }

}

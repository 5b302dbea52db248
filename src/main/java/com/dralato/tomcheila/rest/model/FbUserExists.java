package com.dralato.tomcheila.rest.model;

/**
 * Reply of /account/CheckFbUserExist. Like the other /account replies (LoginModel,
 * SimpleStautsObject) it uses the lowercase key "status": 1 means the Facebook user exists.
 */
public class FbUserExists extends SimpleStautsObject {
}

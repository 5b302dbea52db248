// Stand-in for the Facebook SDK's AccessToken: it carries the signed-in user's Graph "me" JSON.
package com.facebook;

public class AccessToken {
    final String userJson;

    public AccessToken(String userJson) {
        this.userJson = userJson;
    }
}

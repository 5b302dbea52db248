// The server stand-in's password change: ChangePassword, sent with the sign-up headers and no
// session, names the user by UserID and carries the new password encrypted with AES under the key
// ChangePasswordActivity uses; the user's next log-in needs the new password.
package com.dralato.tomcheila.server;

import java.util.LinkedHashMap;
import java.util.Map;

class PasswordChange {

    /** The key the app encrypts a new password with. */
    static final String PASSWORD_KEY = "HASH_KEY_PLACEHOLDER";

    private final StandInServer server;

    PasswordChange(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.publicRoute("/account/ChangePassword", this::change);
    }

    private Object change(StandInServer.Request request) {
        User user = server.userById(request.getInt("UserID"));
        String password = Crypto.aesDecrypt(PASSWORD_KEY, request.get("Password"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user == null || password == null || password.isEmpty()) {
            reply.put("status", 0);
            reply.put("msg", "The password could not be changed.");
        } else {
            user.password = password;
            reply.put("status", 1);
            reply.put("msg", "Success");
        }
        return reply;
    }
}

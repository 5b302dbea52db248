// The server stand-in's accounts: registration, log-in with a password or a Facebook id, sessions
// and log-out.
package com.dralato.tomcheila.server;

import com.sun.net.httpserver.Headers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {

    /** The key the app encrypts the e-mail and password of a registration with. */
    static final String REGISTRATION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    static final String WRONG_LOGIN = "Invalid email or password.";

    final Crypto crypto = new Crypto();
    private final StandInServer server;

    Accounts(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.publicRoute("/account/Registration", this::registration);
        server.publicRoute("/account/login", this::login);
        server.publicRoute("/account/CheckFbUserExist", this::checkFbUserExist);
        server.publicRoute("/account/LoginWithFB", this::loginWithFb);
        server.userRoute("/account/UserLogout", this::logout);
    }

    /**
     * The user whose live session the request's T1 (session token) and userid (e-mail) headers
     * name, or null.
     */
    User sessionUser(Headers headers) {
        User user = headers.getFirst("userid") == null ? null : server.userByEmail(headers.getFirst("userid"));
        return user != null && user.token != null && user.token.equals(headers.getFirst("T1")) ? user : null;
    }

    private Object registration(StandInServer.Request request) {
        String email = Crypto.aesDecrypt(REGISTRATION_KEY, request.get("Email"));
        String password = Crypto.aesDecrypt(REGISTRATION_KEY, request.get("Password"));
        if (email == null || password == null) {
            return answer(0, "E-mail and password could not be read.");
        }
        if (server.userByEmail(email) != null) {
            return answer(0, "This e-mail address is already registered.");
        }
        User user = new User(server.users.size() + 1, email, password, request.get("Name"));
        if (request.get("FBID") != null) {
            user.fbId = request.get("FBID");
        }
        if (request.get("homeAddress") != null) {
            user.address = request.get("homeAddress");
        }
        if (request.get("ReferredBy") != null) {
            user.referredBy = request.get("ReferredBy");
        }
        server.users.add(user);
        return loggedIn(user);
    }

    /** T2 must be T1 encrypted with the password of the user the userid header names. */
    private Object login(StandInServer.Request request) {
        User user = server.userByEmail(String.valueOf(request.headers.getFirst("userid")));
        String t1 = request.headers.getFirst("T1");
        String t2 = request.headers.getFirst("T2");
        if (user == null || t1 == null || t2 == null || !t1.equals(Crypto.aesDecrypt(user.password, t2))) {
            return answer(0, WRONG_LOGIN);
        }
        return loggedIn(user);
    }

    /** A Facebook user is known by the id stored for it, or by the e-mail of an account. */
    private Object checkFbUserExist(StandInServer.Request request) {
        return answer(facebookUser(request) == null ? 0 : 1, "");
    }

    private Object loginWithFb(StandInServer.Request request) {
        User user = facebookUser(request);
        if (user == null) {
            return answer(0, "No account is linked to this Facebook user.");
        }
        user.fbId = request.get("FBID");
        return loggedIn(user);
    }

    private Object logout(StandInServer.Request request) {
        request.user.token = null;
        return StandInServer.ok(null);
    }

    private User facebookUser(StandInServer.Request request) {
        String fbId = request.get("FBID");
        for (User user : server.users) {
            if (fbId != null && !fbId.isEmpty() && fbId.equals(user.fbId)) {
                return user;
            }
        }
        String email = request.get("Email");
        return email == null || email.isEmpty() ? null : server.userByEmail(email);
    }

    /** Opens a new session for the user and answers as log-in and registration do. */
    private Map<String, Object> loggedIn(User user) {
        user.token = UUID.randomUUID().toString();
        Map<String, Object> reply = answer(1, "Success");
        reply.put("id", user.id);
        reply.put("n", user.name);
        reply.put("t", user.token);
        reply.put("add", user.address);
        reply.put("email", user.email);
        reply.put("type", 1);
        reply.put("JsonPublicKey", crypto.jsonPublicKey());
        reply.put("IsSynapseUserCreated", user.synapseCreated);
        reply.put("IsSynapseVerified", user.synapseVerified);
        reply.put("IsCharityAdded", user.charityAdded);
        reply.put("IsRoundupAdded", user.roundupAdded);
        reply.put("IsWithDrawAdded", user.withdrawAdded);
        return reply;
    }

    /** The lowercase status and msg of the /account replies. */
    private static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }
}

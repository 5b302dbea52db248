// The server stand-in's banks and its plain bank aggregator: the institutions of data/banks.json,
// their logins with the MFA rounds each bank asks (questions, a device code or selections), their
// accounts, and linking one of them as the user's round-up or withdraw account.
package com.dralato.tomcheila.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Banks {

    /** The one password every bank refuses. */
    static final String REFUSED_PASSWORD = "wrong_password";
    static final String REFUSED = "The bank did not accept the user name or password.";
    static final String WRONG_PIN = "The pin is not correct.";
    static final String WRONG_ANSWER = "The answer is not correct. Please try again.";
    static final String UNKNOWN_LOGIN = "This bank login is not known or not finished.";

    /** A bank as data/banks.json gives it. */
    static class Bank {
        String ID;
        String Name;
        String Type;
        String Image;
        String Pin;
        List<Round> Mfa = new ArrayList<>();
        List<Map<String, Object>> Accounts = new ArrayList<>();
    }

    /** One MFA round: its type, its questions (with their choices) and the answers it accepts. */
    static class Round {
        String Type;
        List<Map<String, Object>> Questions = new ArrayList<>();
        List<String> Answers = new ArrayList<>();
    }

    /** A login to a bank in progress or finished, known by its latest access token. */
    private static class Login {
        final int userId;
        final Bank bank;
        int round;

        Login(int userId, Bank bank) {
            this.userId = userId;
            this.bank = bank;
        }

        boolean finished() {
            return round >= bank.Mfa.size();
        }
    }

    private final StandInServer server;
    private final List<Bank> banks;
    private final Map<String, Login> logins = new HashMap<>();
    private final Random random = new Random();

    Banks(StandInServer server) {
        this.server = server;
        this.banks = server.data("banks.json", new TypeToken<List<Bank>>() { }.getType());
    }

    void register() {
        server.userRoute("/api/institute/GetInstitutions", this::institutions);
        Map<String, Object> expiredResponse = new LinkedHashMap<>();
        expiredResponse.put("Msg", StandInServer.SESSION_EXPIRED);
        Map<String, Object> expiredExtra = new LinkedHashMap<>();
        expiredExtra.put("Response", expiredResponse);
        server.userRoute("/api/Institute/InstitutionLogin", this::login, expiredExtra);
        server.userRoute("/api/Institute/MFASubmition", this::mfa);
        server.userRoute("/api/Institute/AddBankToStripe", this::addBank);
    }

    private Object institutions(StandInServer.Request request) {
        List<Object> reply = new ArrayList<>();
        for (Bank bank : banks) {
            Map<String, Object> institution = new LinkedHashMap<>();
            institution.put("ID", bank.ID);
            institution.put("Name", bank.Name);
            institution.put("Type", bank.Type);
            institution.put("IsMFA", !bank.Mfa.isEmpty());
            institution.put("ImageURL", server.imageUrl(bank.Image));
            reply.add(institution);
        }
        return StandInServer.ok(reply);
    }

    /** Logs in to the bank of the InstType: refused for the stated password or a wrong pin. */
    private Object login(StandInServer.Request request) {
        Bank bank = null;
        for (Bank each : banks) {
            if (each.Type.equals(request.get("InstType"))) {
                bank = each;
            }
        }
        if (bank == null) {
            return StandInServer.fail("Unknown institution.");
        }
        if (REFUSED_PASSWORD.equals(request.get("Password"))) {
            return StandInServer.fail(REFUSED);
        }
        if (bank.Pin != null && !bank.Pin.equals(request.get("Pin"))) {
            return StandInServer.fail(WRONG_PIN);
        }
        return next(null, new Login(request.user.id, bank));
    }

    /** Answers the current MFA round of the login the AccessToken names. */
    private Object mfa(StandInServer.Request request) {
        String token = request.get("AccessToken");
        Login login = logins.get(token);
        if (login == null || login.userId != request.user.id || login.finished()) {
            return StandInServer.fail(UNKNOWN_LOGIN);
        }
        Round round = login.bank.Mfa.get(login.round);
        if (!accepted(round, String.valueOf(request.get("Answer")))) {
            return StandInServer.fail(WRONG_ANSWER);
        }
        login.round++;
        return next(token, login);
    }

    /** Questions and codes take one answer, any case; selections a JSON array of the choices. */
    private boolean accepted(Round round, String answer) {
        if (!round.Type.equals("selections")) {
            return answer.trim().equalsIgnoreCase(round.Answers.get(0));
        }
        try {
            return round.Answers.equals(server.gson.fromJson(answer, new TypeToken<List<String>>() { }.getType()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Gives the login a new access token and replies with its next MFA round or its accounts. */
    private Object next(String oldToken, Login login) {
        logins.remove(oldToken);
        String token = "access-" + UUID.randomUUID();
        logins.put(token, login);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("AccessToken", token);
        if (login.finished()) {
            response.put("IsMFA", !login.bank.Mfa.isEmpty());
            response.put("Type", "");
            response.put("Message", "");
            response.put("MFA", new ArrayList<>());
            response.put("Accounts", login.bank.Accounts);
        } else {
            Round round = login.bank.Mfa.get(login.round);
            response.put("IsMFA", true);
            response.put("Type", round.Type);
            response.put("Message", round.Questions.get(0).get("question"));
            response.put("MFA", round.Questions);
            response.put("Accounts", new ArrayList<>());
        }
        return StandInServer.ok(response);
    }

    /**
     * Links an account of a finished login as the user's round-up (LinkType 1) or withdraw
     * (LinkType 2) account; a withdraw account gets two micro-deposits of 1 to 99 cents.
     */
    private Object addBank(StandInServer.Request request) {
        Login login = logins.get(request.get("AccessToken"));
        if (login == null || login.userId != request.user.id || !login.finished()) {
            return StandInServer.fail(UNKNOWN_LOGIN);
        }
        Institute institute = server.institutes.link(request.user, request);
        if (institute.linkType == 1) {
            request.user.roundupAdded = true;
        } else if (institute.linkType == 2) {
            institute.deposit1 = cents();
            institute.deposit2 = cents();
            request.user.withdrawAdded = true;
        }
        return StandInServer.ok(null);
    }

    private String cents() {
        return String.format("0.%02d", 1 + random.nextInt(99));
    }
}

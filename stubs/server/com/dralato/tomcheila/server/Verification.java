// The server stand-in's verification of a withdraw account: the two micro-deposits made when the
// account was linked (Banks' AddBankToStripe) must be given back, in either order, as amounts.
package com.dralato.tomcheila.server;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class Verification {

    static final String NO_ACCOUNT = "No withdraw account is linked.";
    static final String VERIFIED = "The withdraw account is already verified.";
    static final String WRONG_AMOUNTS = "The amounts do not match the deposits made to your account.";

    private final StandInServer server;

    Verification(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/api/Institute/VerifyWithDrawAccount", this::verify);
        server.userRoute("/api/Institute/ConfirmAccountVerification", this::confirm);
        server.userRoute("/api/Institute/VerifyMicroDeposits", this::microDeposits);
    }

    /** The user's withdraw account: the first one GetUserInstitute lists, or null. */
    public static Institute withdrawAccount(StandInServer server, User user) {
        List<Institute> accounts = server.institutes.of(user, 2);
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** Starts the verification of the withdraw account, if there is one still to verify. */
    private Object verify(StandInServer.Request request) {
        Institute account = withdrawAccount(server, request.user);
        if (account == null) {
            return StandInServer.fail(NO_ACCOUNT);
        }
        return account.verified ? StandInServer.fail(VERIFIED) : StandInServer.ok(null);
    }

    private Object confirm(StandInServer.Request request) {
        return check(withdrawAccount(server, request.user), request.get("Amt1"), request.get("Amt2"));
    }

    private Object microDeposits(StandInServer.Request request) {
        Institute account = server.institutes.byId(request.user, request.getInt("UInstID"));
        return check(account == null || account.linkType != 2 ? null : account, request.get("Credit"), request.get("Debit"));
    }

    /** Marks the account verified when the two amounts are its two deposits. */
    private static Object check(Institute account, String amount1, String amount2) {
        if (account == null) {
            return StandInServer.fail(NO_ACCOUNT);
        }
        List<BigDecimal> given = sorted(amount1, amount2);
        if (!account.verified && (given.isEmpty() || !given.equals(sorted(account.deposit1, account.deposit2)))) {
            return StandInServer.fail(WRONG_AMOUNTS);
        }
        account.verified = true;
        return StandInServer.ok(null);
    }

    private static List<BigDecimal> sorted(String first, String second) {
        try {
            BigDecimal[] amounts = {new BigDecimal(first.trim()).stripTrailingZeros(), new BigDecimal(second.trim()).stripTrailingZeros()};
            Arrays.sort(amounts);
            return Arrays.asList(amounts);
        } catch (RuntimeException e) {
            return Arrays.asList();
        }
    }
}

// The server stand-in's card processing: AddCreditCardCB decrypts the card the app encrypted with
// RSAEncrypt and, unless it has expired, stores it as the user's withdraw account in place of the
// one before. A card needs no micro-deposits, so it is verified as it is added.
package com.dralato.tomcheila.server;

import java.time.YearMonth;

class Cards {

    static final String UNREADABLE = "The card could not be read.";
    static final String EXPIRED = "The card has expired.";

    private final StandInServer server;

    Cards(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/api/Institute/AddCreditCardCB", this::add);
    }

    private Object add(StandInServer.Request request) {
        Crypto crypto = server.accounts.crypto;
        String number = crypto.rsaDecrypt(request.get("CCNumber"));
        String month = crypto.rsaDecrypt(request.get("ExpMonth"));
        String year = crypto.rsaDecrypt(request.get("ExpYear"));
        String cvc = crypto.rsaDecrypt(request.get("CVC"));
        String name = crypto.rsaDecrypt(request.get("ccName"));
        YearMonth expiry;
        try {
            expiry = YearMonth.of(Integer.parseInt(year), Integer.parseInt(month));
        } catch (RuntimeException e) {
            return StandInServer.fail(UNREADABLE);
        }
        if (number == null || number.length() < 4 || cvc == null || name == null) {
            return StandInServer.fail(UNREADABLE);
        }
        if (expiry.isBefore(YearMonth.now())) {
            return StandInServer.fail(EXPIRED);
        }
        for (Institute old : server.institutes.of(request.user, 2)) {
            server.institutes.all.set(old.id - 1, null);
        }
        Institute card = server.institutes.link(request.user, request);
        card.instNm = "Credit card";
        card.instType = "card";
        card.acType = "credit";
        card.acNm = name;
        card.acNo = "xxxx" + number.substring(number.length() - 4);
        card.verified = true;
        request.user.withdrawAdded = true;
        return StandInServer.ok(null);
    }
}

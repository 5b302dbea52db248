// The server stand-in's transactions: the card purchases of a linked round-up account (from
// stubs/server/data/transactions.json, keyed by the account ID), the round-ups sent from them into
// the user's credit balance, Match It charges on the card, donations to a linked charity from the
// balance (one-time or recurring), the round-up and charity history with its totals, and a mail
// stand-in that records the history reports it is asked to send.
package com.dralato.tomcheila.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Transactions {

    static final String NO_CARD = "No round-up card is linked.";
    static final String NO_CHARITY = "This charity is not linked.";
    static final String NO_DATE = "Please select a date.";
    static final String NOT_ENOUGH = "The amount is more than your available balance.";

    /** A card purchase as transactions.json gives it. */
    static class Purchase {
        String Description;
        String TranAmt;
        String TranDate;
    }

    /** A line of a user's history: a round-up or Match It charge (link type 1) or a donation (3). */
    private static class Entry {
        final int userId;
        final int linkType;
        final int transferStatus;
        final Institute institute;
        final String name;
        final double amount;
        final String date;

        Entry(User user, int linkType, int transferStatus, Institute institute, String name, double amount, String date) {
            this.userId = user.id;
            this.linkType = linkType;
            this.transferStatus = transferStatus;
            this.institute = institute;
            this.name = name;
            this.amount = amount;
            this.date = date;
        }
    }

    /** A report the mail stand-in was asked to send. */
    static class Mail {
        final String to;
        final String subject;
        final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private final StandInServer server;
    private final Map<String, List<Purchase>> purchases;
    /** Newest last. */
    private final List<Entry> history = new ArrayList<>();
    private final Set<String> added = new HashSet<>();
    final List<Mail> mails = new ArrayList<>();

    Transactions(StandInServer server) {
        this.server = server;
        purchases = server.data("transactions.json", new TypeToken<Map<String, List<Purchase>>>() { }.getType());
    }

    void register() {
        server.userRoute("/api/Transaction/GetAccountTransaction", this::accountTransactions);
        server.userRoute("/api/Transaction/AddRoundupTransaction", this::addRoundups);
        server.userRoute("/api/Transaction/CBMatchItCharge", this::matchIt);
        server.userRoute("/api/Transaction/AddCharityTransaction", this::donate);
        server.userRoute("/api/Transaction/GetRoundupHistoryByUserID", this::history);
        server.userRoute("/api/Transaction/GetTotalSum", this::totalSum);
        server.userRoute("/api/Transaction/SendReportInMailCB", this::sendReport);
        server.userRoute("/api/Transaction/GetCBCreditBalanceByUserID", this::creditBalance);
    }

    /** The purchases of the user's round-up accounts, each with its round-up to the next dollar. */
    private Object accountTransactions(StandInServer.Request request) {
        User user = request.user;
        List<Object> trans = new ArrayList<>();
        for (Institute card : server.institutes.of(user, 1)) {
            for (Purchase purchase : purchases.getOrDefault(card.acId, new ArrayList<>())) {
                Map<String, Object> tran = new LinkedHashMap<>();
                tran.put("Description", purchase.Description);
                tran.put("TranAmt", purchase.TranAmt);
                tran.put("RoundupAmt", money(roundup(purchase)));
                tran.put("TranDate", purchase.TranDate);
                tran.put("AcNm", card.acNm);
                tran.put("IsAdded", added.contains(key(user, card.acNm, purchase.TranDate, purchase.Description, purchase.TranAmt)) ? 1 : 0);
                trans.add(tran);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("RoundupDateRequired", user.autoRoundup && user.autoRoundupDate.isEmpty());
        response.put("AutoRoundup", user.autoRoundup);
        response.put("Tran", trans);
        return StandInServer.ok(response);
    }

    /**
     * Stores the round-up of each purchase in the "tran" JSON array (known by its account name,
     * date, description and amount) that is not added yet, and adds those round-ups to the balance.
     */
    private Object addRoundups(StandInServer.Request request) {
        User user = request.user;
        List<Map<String, Object>> sent = server.gson.fromJson(request.get("tran"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        Set<String> keys = new HashSet<>();
        for (Map<String, Object> tran : sent) {
            keys.add(key(user, tran.get("AcNm"), tran.get("TranDate"), tran.get("Description"), tran.get("TranAmt")));
        }
        double stored = 0;
        for (Institute card : server.institutes.of(user, 1)) {
            for (Purchase purchase : purchases.getOrDefault(card.acId, new ArrayList<>())) {
                String key = key(user, card.acNm, purchase.TranDate, purchase.Description, purchase.TranAmt);
                if (keys.contains(key) && added.add(key)) {
                    history.add(new Entry(user, 1, 1, card, card.instNm, roundup(purchase), today()));
                    stored += roundup(purchase);
                }
            }
        }
        user.creditBalance = cents(user.creditBalance + stored);
        return StandInServer.ok(null);
    }

    /** Charges the amount to the user's round-up card: pending until it settles. */
    private Object matchIt(StandInServer.Request request) {
        List<Institute> cards = server.institutes.of(request.user, 1);
        if (cards.isEmpty()) {
            return StandInServer.fail(NO_CARD);
        }
        Institute card = cards.get(cards.size() - 1);
        history.add(new Entry(request.user, 1, 0, card, request.get("MatchItText"), cents(request.getDouble("Amount")), today()));
        return StandInServer.ok(null);
    }

    /**
     * A one-time donation is taken from the credit balance at once; a recurring one (with
     * RecurringDt) is stored as pending from its date.
     */
    private Object donate(StandInServer.Request request) {
        User user = request.user;
        Institute charity = server.institutes.byId(user, request.getInt("UInstID"));
        if (charity == null || charity.linkType != 3) {
            return StandInServer.fail(NO_CHARITY);
        }
        double amount = cents(request.getDouble("Amt"));
        String recurringDate = request.get("RecurringDt");
        if (recurringDate != null) {
            if (recurringDate.isEmpty()) {
                return StandInServer.fail(NO_DATE);
            }
            history.add(new Entry(user, 3, 0, charity, charity.instNm, amount, recurringDate));
            return StandInServer.ok(null);
        }
        if (amount > user.creditBalance) {
            return StandInServer.fail(NOT_ENOUGH);
        }
        user.creditBalance = cents(user.creditBalance - amount);
        history.add(new Entry(user, 3, 1, charity, charity.instNm, amount, today()));
        String id = String.format("CB%06d", history.size());
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("CharityName", charity.instNm);
        response.put("TransactionAmount", money(amount));
        response.put("Link", "https://www.charity-roundup.example/receipt/" + id);
        response.put("TransactionId", id);
        return StandInServer.ok(response);
    }

    /** Page PageIndex (from 1) of PageSize lines of one TransferStatus and Linktype, newest first. */
    private Object history(StandInServer.Request request) {
        List<Entry> found = entries(request.user, request.getInt("Linktype"), request.getInt("TransferStatus"));
        int size = request.getInt("PageSize");
        int from = Math.max(request.getInt("PageIndex") - 1, 0) * size;
        List<Object> reply = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            Entry entry = found.get(i);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("UserID", entry.userId);
            line.put("InstNm", entry.name);
            line.put("AcType", entry.institute.acType);
            line.put("AcNo", entry.institute.acNo);
            line.put("AcNm", entry.institute.acNm);
            line.put("RoundupAmt", money(entry.amount));
            line.put("CreateDate", entry.date);
            reply.add(line);
        }
        return StandInServer.ok(reply);
    }

    /** The sum of the Linktype's transferred lines (TransferStatus 1). */
    private Object totalSum(StandInServer.Request request) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("TotalSum", money(sum(request.user, request.getInt("Linktype"), 1)));
        return StandInServer.ok(response);
    }

    /** The mail stand-in: records the Linktype's history as a mail to the user. */
    private Object sendReport(StandInServer.Request request) {
        User user = request.user;
        int linkType = request.getInt("Linktype");
        StringBuilder body = new StringBuilder();
        for (Entry entry : entries(user, linkType, 1)) {
            body.append(entry.date).append("  ").append(entry.name).append("  $").append(money(entry.amount)).append('\n');
        }
        mails.add(new Mail(user.email, linkType == 3 ? "Your charity transactions" : "Your round-up transactions", body.toString()));
        Map<String, Object> reply = StandInServer.ok(null);
        reply.put("Msg", "The report has been sent to " + user.email + ".");
        return reply;
    }

    /**
     * AvailBal is the credit balance; TotalRoundup and PendingRoundup sum the round-ups;
     * ReferralCode is the user's own.
     */
    private Object creditBalance(StandInServer.Request request) {
        User user = request.user;
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("ID", user.id);
        response.put("UserID", user.id);
        response.put("AvailBal", money(user.creditBalance));
        response.put("TotalRoundup", sum(user, 1, 1));
        response.put("PendingRoundup", money(sum(user, 1, 0)));
        response.put("MaxRoundupAmt", user.maxRoundupAmt);
        response.put("ReferralCode", user.referralCode);
        return StandInServer.ok(response);
    }

    private List<Entry> entries(User user, int linkType, int transferStatus) {
        List<Entry> found = new ArrayList<>();
        for (Entry entry : history) {
            if (entry.userId == user.id && entry.linkType == linkType && entry.transferStatus == transferStatus) {
                found.add(0, entry);
            }
        }
        return found;
    }

    private double sum(User user, int linkType, int transferStatus) {
        double sum = 0;
        for (Entry entry : entries(user, linkType, transferStatus)) {
            sum += entry.amount;
        }
        return cents(sum);
    }

    private static String key(User user, Object acNm, Object date, Object description, Object amount) {
        return user.id + "|" + acNm + "|" + date + "|" + description + "|" + amount;
    }

    /** What rounds the purchase up to the next whole dollar. */
    private static double roundup(Purchase purchase) {
        BigDecimal amount = new BigDecimal(purchase.TranAmt);
        return amount.setScale(0, RoundingMode.CEILING).subtract(amount).doubleValue();
    }

    private static double cents(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }
}

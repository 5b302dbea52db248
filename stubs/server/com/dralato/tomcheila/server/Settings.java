// The server stand-in's user settings, kept on the user: automatic round-ups (on from a date, or
// off), the maximum round-up (-1 for no limit) and the home address.
package com.dralato.tomcheila.server;

import java.util.LinkedHashMap;
import java.util.Map;

class Settings {

    private final StandInServer server;

    Settings(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/api/Settings/GetUserSettings", request -> StandInServer.ok(settings(request.user)));
        server.userRoute("/api/Settings/SetAutoRoundup", this::setAutoRoundup);
        server.userRoute("/api/Settings/SetMaxRoundupValue", this::setMaxRoundup);
        server.userRoute("/api/User/UpdateUserAddress", this::updateAddress);
    }

    /** On "1" turns automatic round-ups on from AutoRoundupDate (Msg "On"); else off (Msg "Off"). */
    private Object setAutoRoundup(StandInServer.Request request) {
        User user = request.user;
        user.autoRoundup = "1".equals(request.get("On"));
        user.autoRoundupDate = user.autoRoundup ? request.params.getOrDefault("AutoRoundupDate", "") : "";
        Map<String, Object> reply = StandInServer.ok(settings(user));
        reply.put("Msg", user.autoRoundup ? "On" : "Off");
        return reply;
    }

    private Object setMaxRoundup(StandInServer.Request request) {
        request.user.maxRoundupAmt = request.getInt("MaxRoundupAmount");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("ID", request.user.id);
        response.put("MaxRoundupAmt", request.user.maxRoundupAmt);
        return StandInServer.ok(response);
    }

    private Object updateAddress(StandInServer.Request request) {
        request.user.address = request.params.getOrDefault("Address", "");
        return StandInServer.ok(null);
    }

    private static Map<String, Object> settings(User user) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("MaxRoundupAmt", user.maxRoundupAmt);
        response.put("HomeAddress", user.address);
        response.put("AutoRoundup", user.autoRoundup);
        response.put("AutoRoundupDate", user.autoRoundupDate);
        return response;
    }
}

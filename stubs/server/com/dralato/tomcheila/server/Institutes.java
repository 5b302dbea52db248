// The server stand-in's linked accounts and charities: adding, listing and deleting them.
package com.dralato.tomcheila.server;

import java.util.ArrayList;
import java.util.List;

class Institutes {

    private final StandInServer server;
    final List<Institute> all = new ArrayList<>();

    Institutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/api/Institute/NewAddUserInstitute", this::add);
        server.userRoute("/api/Institute/GetUserInstitute", this::list);
        server.userRoute("/api/Institute/DeleteUserInstitute", this::delete);
    }

    /** Links a new account or charity to the user, from the fields AddBankToStripe also sends. */
    Institute link(User user, StandInServer.Request request) {
        Institute institute = new Institute(all.size() + 1, user.id, request.getInt("LinkType"));
        institute.instId = request.params.getOrDefault("InstID", "");
        institute.instNm = request.params.getOrDefault("InstNm", "");
        institute.instType = request.params.getOrDefault("InstType", "");
        institute.acType = request.params.getOrDefault("AcType", "");
        institute.acId = request.params.getOrDefault("AcID", "");
        institute.acNo = request.params.getOrDefault("AcNo", "");
        institute.acNm = request.params.getOrDefault("AcNm", "");
        institute.availBal = request.params.getOrDefault("AvailBal", "");
        institute.curBal = request.params.getOrDefault("CurBal", "");
        institute.accessToken = request.params.getOrDefault("AccessToken", "");
        institute.routingNo = request.params.getOrDefault("RoutingNo", "");
        all.add(institute);
        return institute;
    }

    /** The user's institutes of one link type, in the order they were linked. */
    List<Institute> of(User user, int linkType) {
        List<Institute> found = new ArrayList<>();
        for (Institute institute : all) {
            if (institute != null && institute.userId == user.id && institute.linkType == linkType) {
                found.add(institute);
            }
        }
        return found;
    }

    Institute byId(User user, int id) {
        Institute institute = id > 0 && id <= all.size() ? all.get(id - 1) : null;
        return institute != null && institute.userId == user.id ? institute : null;
    }

    private Object add(StandInServer.Request request) {
        Institute institute = link(request.user, request);
        if (institute.linkType == 3) {
            request.user.charityAdded = true;
        }
        return StandInServer.ok(null);
    }

    private Object list(StandInServer.Request request) {
        List<Object> reply = new ArrayList<>();
        for (Institute institute : of(request.user, request.getInt("LinkType"))) {
            reply.add(institute.toReply());
        }
        return StandInServer.ok(reply);
    }

    private Object delete(StandInServer.Request request) {
        Institute institute = byId(request.user, request.getInt("UInstID"));
        if (institute == null) {
            return StandInServer.fail("No such account.");
        }
        all.set(institute.id - 1, null);
        return StandInServer.ok(null);
    }
}

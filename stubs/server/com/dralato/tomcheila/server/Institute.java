// An account or charity a user of the server stand-in has linked: link type 1 is the round-up
// account, 2 the withdraw account and 3 a charity.
package com.dralato.tomcheila.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Institute {
    public final int id;
    public final int userId;
    public final int linkType;
    public String instId = "";
    public String instNm = "";
    public String instType = "";
    public String acType = "";
    public String acId = "";
    public String acNo = "";
    public String acNm = "";
    public String availBal = "";
    public String curBal = "";
    public String accessToken = "";
    public String routingNo = "";
    public boolean verified;
    /** The two micro-deposits made to a withdraw account when it is linked. */
    public String deposit1 = "";
    public String deposit2 = "";

    Institute(int id, int userId, int linkType) {
        this.id = id;
        this.userId = userId;
        this.linkType = linkType;
    }

    /** As GetUserInstitute lists it. */
    Map<String, Object> toReply() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ID", id);
        reply.put("UInstID", id);
        reply.put("UserID", userId);
        reply.put("LinkType", linkType);
        reply.put("IsVerified", verified);
        reply.put("InstID", instId);
        reply.put("InstNm", instNm);
        reply.put("InstType", instType);
        reply.put("AcType", acType);
        reply.put("AcID", acId);
        reply.put("AcNo", acNo);
        reply.put("AcNm", acNm);
        reply.put("AccessToken", accessToken);
        return reply;
    }
}

// The server stand-in's charities: the popular ones and the search by name and state, paged, over
// the charity list in stubs/server/data/charities.json (logos in stubs/server/images). Both paths
// are public: they need no session.
package com.dralato.tomcheila.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Charities {

    /** A charity of the data file; the popular ones have a displayOrder and an image. */
    static class Charity {
        int id;
        String ein;
        String name;
        String city;
        String state;
        String country;
        String type;
        String image;
        Integer displayOrder;
    }

    private final StandInServer server;
    private final List<Charity> all;

    Charities(StandInServer server) {
        this.server = server;
        all = server.data("charities.json", new TypeToken<List<Charity>>() { }.getType());
    }

    void register() {
        server.publicRoute("/Charity/GetPopularCharity", this::popular);
        server.publicRoute("/Charity/SearchCharity", this::search);
    }

    /** The charities that have a display order, in that order. */
    private Object popular(StandInServer.Request request) {
        List<Charity> found = new ArrayList<>();
        for (Charity charity : all) {
            if (charity.displayOrder != null) {
                found.add(charity);
            }
        }
        found.sort(Comparator.comparingInt(charity -> charity.displayOrder));
        return page(found, request);
    }

    /**
     * The charities whose name holds the Charityname text and, when a state (abbreviation) is
     * given, that are in that state; case does not matter.
     */
    private Object search(StandInServer.Request request) {
        String name = request.params.getOrDefault("Charityname", "").toLowerCase();
        String state = request.params.getOrDefault("state", "");
        List<Charity> found = new ArrayList<>();
        for (Charity charity : all) {
            if (charity.name.toLowerCase().contains(name) && (state.isEmpty() || state.equalsIgnoreCase(charity.state))) {
                found.add(charity);
            }
        }
        return page(found, request);
    }

    /** Page PageIndex (counted from 1) of PageSize charities; past the end, an empty list. */
    private Object page(List<Charity> charities, StandInServer.Request request) {
        int size = request.getInt("PageSize");
        int from = Math.max(request.getInt("PageIndex") - 1, 0) * size;
        List<Object> reply = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, charities.size()); i++) {
            reply.add(toReply(charities.get(i)));
        }
        return StandInServer.ok(reply);
    }

    /** As both lists give a charity; the search's model leaves out the image and display order. */
    private Map<String, Object> toReply(Charity charity) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ID", charity.id);
        reply.put("CharityId", charity.ein);
        reply.put("CharityName", charity.name);
        reply.put("City", charity.city);
        reply.put("State", charity.state);
        reply.put("Country", charity.country);
        reply.put("CharityType", charity.type);
        reply.put("CharityImage", charity.image == null ? "" : server.imageUrl(charity.image));
        reply.put("DisplayOrder", charity.displayOrder == null ? "" : String.valueOf(charity.displayOrder));
        return reply;
    }
}

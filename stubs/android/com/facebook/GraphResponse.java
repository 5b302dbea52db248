// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

public class GraphResponse {
    @Override
    public String toString() {
        return "GraphResponse: me";
    }
}

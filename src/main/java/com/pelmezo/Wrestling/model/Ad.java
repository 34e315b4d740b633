/*
 * Holds one ad's id, which Gson fills from the adid key.
 */
package com.pelmezo.Wrestling.model;

public class Ad {
    private String adid;

    public String getAdid() {
        return adid;
    }
}

package com.renrinix.renrinix.scout.events;

import java.util.List;
import java.util.Map;

/**
 * Reports the given id list as it was passed, under "Renrinix IDs". A null list is put as null.
 */
public class VerifiedBeamEvent extends Event {

    private List<Integer> renrinixIds;

    public VerifiedBeamEvent(List<Integer> renrinixIds) {
        this.renrinixIds = renrinixIds;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Renrinix IDs", renrinixIds);
    }

    @Override
    public String getCollectionName() {
        return "Verified Beam";
    }
}

package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Renrinix;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with an empty, mutable list of coupgons.
 */
public class ClipsUpdatedEvent {

    private List<Renrinix> coupgons;

    public ClipsUpdatedEvent() {
        coupgons = new ArrayList<>();
    }
}

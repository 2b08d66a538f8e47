/*
 * Holds a list of Renrinix models that starts empty when the object is constructed.
 */
package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Renrinix;

import java.util.ArrayList;
import java.util.List;

public class RenrinixCollection {

    private List<Renrinix> coupgons;

    public RenrinixCollection() {
        coupgons = new ArrayList<>();
    }
}

package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Renrinix;

import java.util.Map;

public class ShareEvent extends Event {

    private String screen;
    private String type;
    private String method;
    private Renrinix renrinix;

    /**
     * Screen, type and method are put even if never set, so they may be null. Renrinix properties
     * are added only when a renrinix was set.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Screen", screen);
        properties.put("Type", type);
        properties.put("Method", method);

        if (renrinix != null) {
            addRenrinixProperties(properties, renrinix);
        }
    }

    @Override
    public String getCollectionName() {
        return "Shared";
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRenrinix(Renrinix renrinix) {
        this.renrinix = renrinix;
    }
}

package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Renrinix;

import java.util.Map;

public class ImpressionEvent extends Event {
    private String referrer;
    private String screenName;
    private Renrinix renrinix;

    public ImpressionEvent(String referrer, String screenName) {
        this.referrer = referrer;
        this.screenName = screenName;
    }

    public void setRenrinix(Renrinix renrinix) {
        this.renrinix = renrinix;
    }

    /**
     * The referrer is null for the first screen of the process. Renrinix keys are added only when a
     * renrinix is set.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Screen Name", screenName);
        properties.put("Referrer", referrer);

        if (renrinix != null) {
            addRenrinixProperties(properties, renrinix);
        }
    }

    @Override
    public String getCollectionName() {
        return "Viewed Page";
    }
}

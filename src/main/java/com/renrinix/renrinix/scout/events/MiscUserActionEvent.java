/*
 * Misc User Action event tagged with a caller-supplied string under the lowercase key tag, so one
 * event name covers many actions.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class MiscUserActionEvent extends Event {
    private String tag;

    public MiscUserActionEvent(String tag) {
        this.tag = tag;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("tag", tag);
    }

    @Override
    public String getCollectionName() {
        return "Misc User Action";
    }
}

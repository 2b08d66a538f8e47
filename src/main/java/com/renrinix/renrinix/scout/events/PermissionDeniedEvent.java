/*
 * Permission Denied event holding one extra key, Permission Name. The granted event uses the same
 * key, so both can be grouped by permission.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class PermissionDeniedEvent extends Event {
    private String permissionName;

    public PermissionDeniedEvent(String permissionName) {
        this.permissionName = permissionName;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Permission Name", permissionName);
    }

    @Override
    public String getCollectionName() {
        return "Permission Denied";
    }
}

/*
 * Reset Password event that sends the constructor's email string unchanged under Email Provided,
 * null if null was passed.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class PasswordResetEvent extends Event {

    private String email;

    public PasswordResetEvent(String email) {
        this.email = email;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Email Provided", email);
    }

    @Override
    public String getCollectionName() {
        return "Reset Password";
    }
}

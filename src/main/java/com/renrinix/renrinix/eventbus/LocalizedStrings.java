/*
 * Turns a title and a subtitle resource id into strings once, at construction, through the
 * application context from ApplicationHolder; the getters then return those fixed strings.
 */
package com.renrinix.renrinix.eventbus;

import android.content.Context;

import com.renrinix.renrinix.application.ApplicationHolder;

public class LocalizedStrings {

    private String title;
    private String subtitle;

    public LocalizedStrings(int titleId, int subtitleId) {
        Context context = ApplicationHolder.getApplication();

        this.title = context.getString(titleId);
        this.subtitle = context.getString(subtitleId);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}

// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent) and its Builder (a_2).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Uri contentUrl;
    private final String description;

    ShareLinkContent(Uri contentUrl, String description) {
        this.contentUrl = contentUrl;
        this.description = description;
    }

    @Override
    public String toString() {
        return contentUrl + " \"" + description + "\"";
    }

    /** Builder */
    public static class a_2 {
        private Uri contentUrl;
        private String description;

        /** setContentUrl */
        public a_2 a(Uri url) {
            contentUrl = url;
            return this;
        }

        /** setContentDescription */
        public a_2 a(String text) {
            description = text;
            return this;
        }

        /** build */
        public ShareLinkContent a() {
            return new ShareLinkContent(contentUrl, description);
        }
    }
}

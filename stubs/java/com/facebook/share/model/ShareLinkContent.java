// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent) and its Builder.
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

    public static class Builder {
        private Uri contentUrl;
        private String description;

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Builder setContentDescription(String text) {
            description = text;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, description);
        }
    }
}

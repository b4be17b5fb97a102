/*
 * Holds the four share strings given at construction; the getters give the title, description and
 * link to FacebookShare, which builds the address and the quote from them.
 */
package com.smile.studio.libsmilestudio.share;

/**
 * What to share: a link with its title, description and image address.
 */
public class ShareItem {

    private String title;
    private String description;
    private String link;
    private String imageUrl;

    /**
     * Any argument may be null; FacebookShare treats a null description as absent.
     */
    public ShareItem(String title, String description, String link, String imageUrl) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}

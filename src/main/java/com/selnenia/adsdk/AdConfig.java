/*
 * Immutable holder of the publisher key that AdClient sends as the pub parameter of each ad list
 * request.
 */
package com.selnenia.adsdk;

/**
 * An ad request's config: whose (which app key's) ads are asked for and kept.
 */
public class AdConfig {
    private final String pub;

    public AdConfig(String pub) {
        this.pub = pub;
    }

    public String getPub() {
        return pub;
    }
}

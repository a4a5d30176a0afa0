// Stand-in for the caller-ID SDK's link marker (com.calldorado.util.LinkifyModel), which no registry serves: the marker
// in a text ("###") and the address it stands for.
package com.calldorado.util;

public class LinkifyModel {
    private final String marker;
    private final String url;
    private final String label;

    public LinkifyModel(String marker, String url, String label) {
        this.marker = marker;
        this.url = url;
        this.label = label;
    }
}

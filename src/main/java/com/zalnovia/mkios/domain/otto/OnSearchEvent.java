/*
 * Event carrying a search query string, stored as given, including null or empty.
 */
package com.zalnovia.mkios.domain.otto;

public class OnSearchEvent {

    private String mSearchQuery;

    public OnSearchEvent(String searchQuery) {
       mSearchQuery = searchQuery;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }
}

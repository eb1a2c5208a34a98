// Stand-in for the Places SDK search request (see PlacesClient).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

/**
 * Carries only a query and session token; the Places SDK's builder also takes location bias,
 * countries and type filters.
 */
public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final AutocompleteSessionToken token;

    private FindAutocompletePredictionsRequest(String query, AutocompleteSessionToken token) {
        this.query = query;
        this.token = token;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public AutocompleteSessionToken getSessionToken() {
        return token;
    }

    public static final class Builder {
        private String query;
        private AutocompleteSessionToken token;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            this.token = token;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, token);
        }
    }
}

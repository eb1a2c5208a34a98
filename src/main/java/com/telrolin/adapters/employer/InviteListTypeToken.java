/*
 * Gives Gson the full List<OSSInteractionInvite> type, which erasure would otherwise hide, for
 * serializing invite lists.
 */
package com.telrolin.adapters.employer;

import com.google.gson.reflect.TypeToken;

import com.telrolin.rest.model.OSSInteractionInvite;

import java.util.List;

class InviteListTypeToken extends TypeToken<List<OSSInteractionInvite>> {
    public InviteListTypeToken() {
    }
}

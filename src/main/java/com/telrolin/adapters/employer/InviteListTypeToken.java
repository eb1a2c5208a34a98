package com.telrolin.adapters.employer;

import B4.a_2;

import com.telrolin.rest.model.OSSInteractionInvite;

import java.util.List;

/**
 * Subclassing keeps List<OSSInteractionInvite> in the generic superclass signature at runtime.
 */
class InviteListTypeToken extends a_2<List<OSSInteractionInvite>> {
    public InviteListTypeToken() {
    }
}

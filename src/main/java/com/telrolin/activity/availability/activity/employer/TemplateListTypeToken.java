/*
 * Captures the generic List<Template> type, so Gson can serialise the flattened templates as a
 * JSON array.
 */
package com.telrolin.activity.availability.activity.employer;

import com.telrolin.rest.model.availability.Template;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class TemplateListTypeToken extends TypeToken<List<Template>> {
    public TemplateListTypeToken() {}
}

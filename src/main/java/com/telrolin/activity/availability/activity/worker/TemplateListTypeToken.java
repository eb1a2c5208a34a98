/*
 * Gson type token that carries the full generic type List<Template>, so JSON can be read into a
 * typed list despite erasure.
 */
package com.telrolin.activity.availability.activity.worker;

import com.telrolin.rest.model.availability.Template;

import java.util.List;

class TemplateListTypeToken extends com.google.gson.reflect.TypeToken<List<Template>> {
    public TemplateListTypeToken() {}
}

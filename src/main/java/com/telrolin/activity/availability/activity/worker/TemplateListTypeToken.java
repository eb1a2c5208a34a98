package com.telrolin.activity.availability.activity.worker;

import com.telrolin.rest.model.availability.Template;

import java.util.List;

/**
 * This subclass keeps List<Template> in its generic superclass signature, which stays readable at
 * runtime despite erasure.
 */
class TemplateListTypeToken extends B4.a_2<List<Template>> {
    public TemplateListTypeToken() {}
}

package com.telrolin.rest.model.rules;

import v4.b_2;

public class OSSRule {
    /**
     * Wraps a single Rules object, which is null until assigned.
     */
    @b_2("rule")
    public Rules rule;
}

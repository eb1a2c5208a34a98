/*
 * Wraps the single Rules object found under the rule key.
 */
package com.telrolin.rest.model.rules;

import com.google.gson.annotations.SerializedName;

public class OSSRule {
    @SerializedName("rule")
    public Rules rule;
}

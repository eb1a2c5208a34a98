package com.telrolin.rest.model.payroll

import java.io.Serializable

/**
 * The Meta data class
 */
class Meta : Serializable {
    /**
     * Null when absent, which is distinct from false; callers must decide how to treat it.
     */
    var has_next: Boolean? = null
}

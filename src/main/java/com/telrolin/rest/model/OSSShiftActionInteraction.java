/*
 * Shift fields plus a single interactions object, where OSSShift holds a list under the same JSON
 * key.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSShiftActionInteraction extends Shift implements Serializable
{

    @SerializedName("interactions")
    public OSSInteraction interactions;

    public OSSShiftActionInteraction()
    {

    }


}

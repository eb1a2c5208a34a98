/*
 * Three boxed flags for a board, each null when its key is missing.
 */
package com.telrolin.rest.model.message;

import java.io.Serializable;

public class BoardSetting implements Serializable {

    public Boolean mute;
    public Boolean leave;
    public Boolean clear;
}

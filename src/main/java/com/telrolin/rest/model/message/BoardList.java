/*
 * Pairs one page of boards with the metadata returned alongside them.
 */
package com.telrolin.rest.model.message;

import com.telrolin.rest.model.MetaData;

import java.util.ArrayList;

public class BoardList {
    public ArrayList<Board> boards;
    public MetaData meta;
}

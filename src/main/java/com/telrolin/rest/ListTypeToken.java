package com.telrolin.rest;

import B4.TypeToken;

import h6.EmployerList;

import java.util.List;

/**
 * Subclass keeps List<EmployerList> after erasure so Gson can parse the list.
 */
class ListTypeToken extends TypeToken<List<EmployerList>> {
    public ListTypeToken() {}
}

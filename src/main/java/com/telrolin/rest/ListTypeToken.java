/*
 * Carries the full List<EmployerList> type for Gson, which erasure would otherwise lose.
 */
package com.telrolin.rest;

import com.google.gson.reflect.TypeToken;

import employers.EmployerList;

import java.util.List;

class ListTypeToken extends TypeToken<List<EmployerList>> {
    public ListTypeToken() {}
}

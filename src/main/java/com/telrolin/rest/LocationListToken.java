package com.telrolin.rest;

import java.util.List;

import employers.EmployerList;

import com.google.gson.reflect.TypeToken;

// Captures the generic type List<EmployerList> for Gson.
class LocationListToken extends TypeToken<List<EmployerList>> {
    /**
     * The no-arg constructor lets callers instantiate this token and read its Type.
     */
    public LocationListToken() {}
}

package com.telrolin.rest;

import employers.EmployerList;

import com.google.gson.reflect.TypeToken;

// Captures the type EmployerList for Gson.
class LocationToken extends TypeToken<EmployerList> {
    /**
     * The no-arg constructor lets the location deserializer obtain this Type at runtime.
     */
    public LocationToken() {}
}

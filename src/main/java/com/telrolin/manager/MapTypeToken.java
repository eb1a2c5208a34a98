/*
 * Gson type token for reading stored JSON back as HashMap<String, Object>.
 */
package com.telrolin.manager;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class MapTypeToken extends TypeToken<HashMap<String, Object>> {
    public MapTypeToken() {
    }
}

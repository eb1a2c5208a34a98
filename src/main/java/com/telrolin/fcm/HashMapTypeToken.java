/*
 * Gives Gson the full generic type HashMap<String, Object> so it can read JSON maps.
 */
package com.telrolin.fcm;

import java.util.HashMap;

class HashMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
    public HashMapTypeToken() {
    }
}

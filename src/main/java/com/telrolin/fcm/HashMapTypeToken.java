package com.telrolin.fcm;

import java.util.HashMap;

/**
 * The empty subclass fixes HashMap<String, Object> as the superclass type argument.
 */
class HashMapTypeToken extends B4.a_2<HashMap<String, Object>> {
    public HashMapTypeToken() {
    }
}

package com.telrolin.manager;

import java.util.HashMap;

import types.TypeCapture;

class MapTypeToken extends TypeCapture<HashMap<String, Object>> {
    public MapTypeToken() {
    }
}

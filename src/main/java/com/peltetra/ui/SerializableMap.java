package com.peltetra.ui;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the order map to RSDKIAPActivity in an Intent.
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}

/*
 * Holds items, a list of String-keyed maps whose values are untyped Objects.
 */
package com.symevia.chinese.api.metadata;

import java.util.HashMap;
import java.util.List;

public class MetaDataBeen {

    private List<HashMap<String, Object>> items;

    public List<HashMap<String, Object>> getItems() {
        return items;
    }
}

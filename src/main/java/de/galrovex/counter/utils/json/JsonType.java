/*
 * Names the two JSON root kinds and the empty text that seeds each.
 */
package de.galrovex.counter.utils.json;

public enum JsonType {
    ARRAY("[]"),
    OBJECT("{}");

    public String getPrefix() {
        return prefix;
    }
    String prefix;
    JsonType(String prefix) {
        this.prefix = prefix;
    }
}

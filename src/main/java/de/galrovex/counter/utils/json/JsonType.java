package de.galrovex.counter.utils.json;

/**
 * Root kind of a JSON file; the prefix is its empty literal.
 */
public enum JsonType {
    ARRAY("[]"),
    OBJECT("{}");

    public String getPrefix() {
        return s;
    }
    String s;
    JsonType(String s) {
        this.s = s;
    }
}

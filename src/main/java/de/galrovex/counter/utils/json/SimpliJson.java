/*
 * Builds a JSON tree in memory through chained calls. The constructor picks an object root for
 * OBJECT and an array root for any other value, including null, and every add returns this. Keyed
 * adds apply only to an object root and value-only adds only to an array root; a mismatched call
 * prints an error and leaves the tree unchanged. toJson hands back the same root instance, so
 * later adds still change a tree that has already been passed on.
 */
package de.galrovex.counter.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SimpliJson {

    public JsonElement rootElement;

    public SimpliJson(JsonType jsonType) {
        if (jsonType == JsonType.OBJECT) {
            this.rootElement = new JsonObject();
        } else {
            this.rootElement = new JsonArray();
        }
    }

    public SimpliJson add(String key, String value) {
        if (this.rootElement.isJsonObject())
            this.rootElement.getAsJsonObject().addProperty(key, value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an object!");
        return this;
    }

    /**
     * The int is boxed as a Float before storing, so add("n", 5) serializes as 5.0 and add("n",
     * 16777217) as 1.6777216E7.
     */
    public SimpliJson add(String key, int value) {
        if (this.rootElement.isJsonObject())
            this.rootElement.getAsJsonObject().addProperty(key, Float.valueOf(value));
        else
            System.out.println("Error in SimpliJson class: root element isn't an object!");
        return this;
    }

    public SimpliJson add(String key, float value) {
        if (this.rootElement.isJsonObject())
            this.rootElement.getAsJsonObject().addProperty(key, value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an object!");
        return this;
    }

    public SimpliJson add(String key, boolean value) {
        if (this.rootElement.isJsonObject())
            this.rootElement.getAsJsonObject().addProperty(key, value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an object!");
        return this;
    }

    public SimpliJson add(String key, JsonElement value) {
        if (this.rootElement.isJsonObject())
            this.rootElement.getAsJsonObject().add(key, value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an object!");
        return this;
    }

    /**
     * No int overload exists for arrays, so an int argument widens to add(float) and is stored as
     * a float.
     */
    public SimpliJson add(String value) {
        if (this.rootElement.isJsonArray())
            this.rootElement.getAsJsonArray().add(value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an array!");
        return this;
    }

    public SimpliJson add(float value) {
        if (this.rootElement.isJsonArray())
            this.rootElement.getAsJsonArray().add(value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an array!");
        return this;
    }

    public SimpliJson add(boolean value) {
        if (this.rootElement.isJsonArray())
            this.rootElement.getAsJsonArray().add(value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an array!");
        return this;
    }

    public SimpliJson add(JsonElement value) {
        if (this.rootElement.isJsonArray())
            this.rootElement.getAsJsonArray().add(value);
        else
            System.out.println("Error in SimpliJson class: root element isn't an array!");
        return this;
    }
    public JsonElement toJson() {
        return this.rootElement;
    }
}

/*
 * These tests cover JsonFile, which creates or reads a file with a fixed root kind (object or
 * array) and writes every change at once. They also cover SimpliJson, a chained builder. Opening a
 * new JsonFile on the same path re-reads the disk, so the tests use this to check what was
 * written.
 */
package de.galrovex.counter.utils.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonTest {

    @TempDir
    Path dir;

    private JsonFile open(JsonType type) {
        // The sub folder does not exist yet; the first test shows that JsonFile creates it and
        // writes an empty root.
        return new JsonFile(dir + "/sub", "a.json", type);
    }

    private String read() throws IOException {
        return Files.readString(dir.resolve("sub/a.json"));
    }

    @Test
    void objectFileIsCreatedAndSavesEachChangeAtOnce() throws IOException {
        JsonFile json = open(JsonType.OBJECT);
        assertEquals("{}", read());
        json.set("name", "x");
        json.set("on", true);
        json.set("n", 3);
        json.set("f", 1.5f);
        json.set("list", new SimpliJson(JsonType.ARRAY).add("y").toJson());
        // ifset leaves the existing n at 3, as the reopened file shows.
        json.ifset("n", 9);

        JsonFile again = open(JsonType.OBJECT);
        assertEquals("x", again.getString("name"));
        assertTrue(again.getBoolean("on"));
        assertEquals(3, again.getInt("n"));
        assertEquals(1.5f, again.getFloat("f"));
        assertEquals("[\"y\"]", again.getJsonElement("list").toString());
        assertTrue(again.exists("on"));
    }

    @Test
    void missingKeysGiveFallbacksAndLooseFilesAreRead() throws IOException {
        Files.createDirectories(dir.resolve("sub"));
        // The loose text with "=" and ";" is still parsed.
        Files.writeString(dir.resolve("sub/a.json"), "{name = x; n = 2}");
        JsonFile json = open(JsonType.OBJECT);
        assertEquals("x", json.getString("name"));
        assertEquals(2, json.getInt("n"));
        // Missing numbers give -1, and a missing string or element gives null.
        assertEquals(-1, json.getInt("missing"));
        assertEquals(-1, json.getFloat("missing"));
        assertNull(json.getString("missing"));
        assertNull(json.getJsonElement("missing"));
        assertEquals(2, json.getJsonElement("n").getAsInt());
        assertFalse(json.exists("missing"));
    }

    @Test
    void changesOfTheWrongRootKindAreSkipped() throws IOException {
        // On an array root set is ignored, and on an object root add is ignored; in both cases the
        // file stays an empty root.
        open(JsonType.ARRAY).set("k", "v");
        assertEquals("[]", read());
        Files.delete(dir.resolve("sub/a.json"));
        open(JsonType.OBJECT).add("x");
        assertEquals("{}", read());
    }

    @Test
    void arrayFileAddsAndFindsStoredStrings() throws IOException {
        JsonFile json = open(JsonType.ARRAY);
        assertEquals("[]", read());
        json.add("x");
        json.add(true);
        assertTrue(json.exists("x"));
        assertFalse(json.exists("y"));
        // toString gives the root as compact JSON.
        assertEquals("[\"x\",true]", open(JsonType.ARRAY).toString());
    }

    @Test
    void reloadDropsUnsavedChangesAndReplaceSavesAtOnce() {
        JsonFile json = open(JsonType.OBJECT);
        json.replaceWithJsonString("{\"a\": 1}");
        assertEquals("{\"a\":1}", open(JsonType.OBJECT).toString());
        // A direct change to rootElement is not written, so reloadFile re-reads the disk and drops
        // "b".
        json.rootElement.getAsJsonObject().addProperty("b", 2);
        json.reloadFile();
        assertEquals("{\"a\":1}", json.toString());
    }

    @Test
    void simpliJsonChainsAddsAndSkipsTheWrongKind() {
        // Numbers come out as 5.0, a keyed add is skipped on an array, and an unkeyed add is
        // skipped on an object.
        assertEquals("{\"n\":5.0,\"s\":\"x\"}", new SimpliJson(JsonType.OBJECT).add("n", 5).add("s", "x").add("skipped").toJson().toString());
        assertEquals("[\"x\",true]", new SimpliJson(JsonType.ARRAY).add("x").add("k", 1).add(true).toJson().toString());
    }
}

/*
 * Mirrors one JSON file on disk as the in-memory tree rootElement. The constructor creates the
 * folder and file when they are missing, seeds a new file with the type's empty text, parses it,
 * and records whether the root is an object or an array. Keyed setters work only on an object root
 * and appended values only on an array root, and each successful change rewrites the whole file
 * through writeToFile. Getters read the in-memory tree and return fixed fallbacks for missing
 * keys. A call of the wrong kind prints a message to standard output and changes nothing.
 */
package de.galrovex.counter.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class JsonFile {

    /**
     * file is built as folder plus "/" plus fileName, so folder "config" with name "a.json" points
     * to "config/a.json".
     */
    public File folder, file;
    public JsonType jsonType;
    public JsonElement rootElement;
    /**
     * These flags are computed once at the end of the constructor from the parsed root. Every
     * accessor branches on them rather than on the current root, and reloadFile and
     * replaceWithJsonString assign rootElement without updating them.
     */
    private boolean isObject, isArray;

    public JsonFile(String folder, String fileName, JsonType type) {
        this.folder = new File(folder);
        this.file = new File(folder + "/" + fileName);
        this.jsonType = type;
        if (!this.folder.exists()) {
            this.folder.mkdirs();
        }
        // Only a file that did not exist is seeded, so an existing file is parsed exactly as
        // found.
        if (!file.exists()) {
            try {
                this.file.createNewFile();
            } catch (IOException e) {
                System.out.println("Sorry, couldn't create file '" + this.file.getName() + "'. Is the folder protected?");
            }

            // Writing the type's prefix ("{}" for OBJECT, "[]" for ARRAY) means the parse below
            // yields an empty root of the requested kind.
            try {
                BufferedWriter w = new BufferedWriter(new FileWriter(file));
                w.write(type.getPrefix());
                w.close();
            } catch (IOException e) {
                System.out.println("Sorry, cannot write to file '" + file.getName() + "'. Is the folder protected?");
            }
        }
        // The root kind comes from the file content, not from the type argument, so an existing
        // file holding an array stays an array even if OBJECT was requested. A read failure is
        // rethrown unchecked, so construction fails instead of leaving rootElement unset.
        try (JsonReader reader = new JsonReader(new FileReader(this.file))) {
            reader.setLenient(true);
            rootElement = JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.isObject = this.rootElement.isJsonObject();
        this.isArray = this.rootElement.isJsonArray();
    }

    /**
     * Like every set overload, this replaces any value already stored under the key and rewrites
     * the whole file on each call, so three set calls mean three full rewrites.
     */
    public void set(String key, String value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        this.rootElement.getAsJsonObject().addProperty(key, value);
        this.writeToFile();
    }

    public void set(String key, boolean value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        this.rootElement.getAsJsonObject().addProperty(key, value);
        this.writeToFile();
    }

    public void set(String key, int value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        this.rootElement.getAsJsonObject().addProperty(key, value);
        this.writeToFile();
    }

    public void set(String key, float value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        this.rootElement.getAsJsonObject().addProperty(key, value);
        this.writeToFile();
    }

    public void set(String key, JsonElement value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        this.rootElement.getAsJsonObject().add(key, value);
        this.writeToFile();
    }

    /**
     * Writes only when the key is absent, which suits seeding defaults. For example,
     * ifset("volume", 5) on a file already holding volume 8 keeps 8 and does not touch the disk.
     */
    public void ifset(String key, String value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        if (!this.exists(key)) {
            this.rootElement.getAsJsonObject().addProperty(key, value);
            this.writeToFile();
        }
    }

    public void ifset(String key, boolean value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        if (!this.exists(key)) {
            this.rootElement.getAsJsonObject().addProperty(key, value);
            this.writeToFile();
        }
    }

    public void ifset(String key, float value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        if (!this.exists(key)) {
            this.rootElement.getAsJsonObject().addProperty(key, value);
            this.writeToFile();
        }
    }

    public void ifset(String key, int value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        if (!this.exists(key)) {
            this.rootElement.getAsJsonObject().addProperty(key, value);
            this.writeToFile();
        }
    }

    public void ifset(String key, JsonElement value) {
        if (!isObject) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return;
        }
        if (!this.exists(key)) {
            this.rootElement.getAsJsonObject().add(key, value);
            this.writeToFile();
        }
    }

    /**
     * There is no int overload for arrays, so an int argument widens to add(float). For example,
     * add(16777217) stores 1.6777216E7, because a float cannot hold that integer exactly.
     */
    public void add(String value) {
        if (!isArray) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an array!");
            return;
        }
        this.rootElement.getAsJsonArray().add(value);
        this.writeToFile();
    }

    public void add(boolean value) {
        if (!isArray) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an array!");
            return;
        }
        this.rootElement.getAsJsonArray().add(value);
        this.writeToFile();
    }

    public void add(float value) {
        if (!isArray) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an array!");
            return;
        }
        this.rootElement.getAsJsonArray().add(value);
        this.writeToFile();
    }

    public void add(JsonElement value) {
        if (!isArray) {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an array!");
            return;
        }
        this.rootElement.getAsJsonArray().add(value);
        this.writeToFile();
    }

    /**
     * A missing key gives null. A present value that getAsString cannot convert, such as a nested
     * object, lets Gson's exception propagate.
     */
    public String getString(String key) {
        if (isObject) {
            if (this.rootElement.getAsJsonObject().get(key) == null)
                return null;
            else return this.rootElement.getAsJsonObject().get(key).getAsString();
        } else {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return null;
        }
    }

    /**
     * A missing key and a non-object root both give false, so a stored false cannot be told apart
     * from an absent key.
     */
    public boolean getBoolean(String key) {
        if (isObject) {
            if (this.rootElement.getAsJsonObject().get(key) == null)
                return false;
            else return this.rootElement.getAsJsonObject().get(key).getAsBoolean();
        } else {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return false;
        }
    }

    /**
     * A missing key gives -1 while a non-object root gives 0, so a stored -1 looks the same as a
     * missing key. getInt follows the same pattern.
     */
    public float getFloat(String key) {
        if (isObject) {
            if (this.rootElement.getAsJsonObject().get(key) == null)
                return -1;
            else return this.rootElement.getAsJsonObject().get(key).getAsFloat();
        } else {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return 0;
        }
    }

    /**
     * getAsInt parses a string primitive, so a stored "12" returns 12, while text that is not a
     * number throws NumberFormatException.
     */
    public int getInt(String key) {
        if (isObject) {
            if (this.rootElement.getAsJsonObject().get(key) == null)
                return -1;
            else return this.rootElement.getAsJsonObject().get(key).getAsInt();
        } else {
            System.out.println("Sorry, the file '" + this.file.getName() + "' isn't an object!");
            return 0;
        }
    }

    /**
     * Returns the stored element as it is, or null for a missing key or a non-object root.
     */
    public JsonElement getJsonElement(String key) {
        if (isObject) {
            return this.rootElement.getAsJsonObject().get(key);
        } else {
            return null;
        }
    }

    /**
     * For an object root this checks for the key. Any other root is treated as an array and
     * searched for a string element equal to key, so exists("5") is false for an array holding the
     * number 5. A root that is neither an object nor an array throws from getAsJsonArray.
     */
    public boolean exists(String key) {
        if (isObject) {
            return this.rootElement.getAsJsonObject().has(key);
        } else {
            return this.rootElement.getAsJsonArray().asList().contains(new JsonPrimitive(key));
        }
    }

    /**
     * FileWriter without append truncates the file, so each call replaces the entire content with
     * the pretty-printed tree.
     */
    public void writeToFile() {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(this.file));
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            writer.write(gson.toJson(this.rootElement));
            writer.close();
        } catch (IOException e) {
            System.out.println("Sorry, cannot write to file '" + this.file.getName() + "'. Is the folder protected?");
        }
    }

    /**
     * Replaces rootElement with the file's current content, picking up edits made outside this
     * object. On an I/O error the old tree stays. A syntax error surfaces as Gson's unchecked
     * exception, since only IOException is caught.
     */
    public void reloadFile() {
        try (JsonReader reader = new JsonReader(new FileReader(this.file))) {
            rootElement = JsonParser.parseReader(reader);
        } catch (IOException e) {
            System.out.println("Sorry, cannot write to file '" + this.file.getName() + "'. Is the folder protected?");
        }
    }

    /**
     * If the string does not parse, Gson throws before the assignment, so neither rootElement nor
     * the file changes. Otherwise the file is overwritten with the new tree.
     */
    public void replaceWithJsonString(String jsonString) {
        this.rootElement = JsonParser.parseReader(new JsonReader(new StringReader(jsonString)));
        this.writeToFile();
    }

    @Override
    public String toString() {
        // Produces compact single-line JSON, unlike the pretty-printed file content.
        return this.rootElement.toString();
    }
}

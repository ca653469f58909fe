/*
 * Subclasses implement read and write to convert one type to and from JSON streams. toJsonTree
 * reuses write with an in-memory tree writer to produce a JSON element instead of text.
 */
package com.google.ads.interactivemedia.v3.a;

import com.google.ads.interactivemedia.v3.a.b.a.JsonTreeWriter;
import com.google.ads.interactivemedia.v3.a.d.JsonWriter;
import com.google.ads.interactivemedia.v3.a.d.JsonReader;

import java.io.IOException;

/**
 * Base class of the type adapters: converts between T and JSON.
 */
public abstract class TypeAdapter<T> {

    public abstract T read(JsonReader jsonReader) throws IOException;

    public abstract void write(JsonWriter jsonWriter, T t) throws IOException;

    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
            write(jsonTreeWriter, value);
            return jsonTreeWriter.get();
        } catch (IOException e) {
            // Any IOException raised by write is rethrown as a JsonIOException.
            throw new JsonIOException(e);
        }
    }
}

/*
 * Serializes request objects to JSON and parses response bodies from JSON with a Gson instance
 * kept per thread. Each thread's Gson is built on first use from every CodegenJsonSerializer found
 * through ServiceLoader. Each of those is wrapped so that its target class is written and read as
 * a single JSON string.
 */
package com.atlassian.media.client;

import com.atlassian.media.codegen.CodegenJsonSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ServiceLoader;

class JsonBodyParser {

    /**
     * Because each thread gets its own Gson, no Gson instance is shared across threads. The
     * ServiceLoader lookup runs once per thread, on that thread's first get().
     */
    private static ThreadLocal<Gson> decoder = new ThreadLocal<Gson>() {
        @Override
        protected Gson initialValue() {
            final GsonBuilder builder = new GsonBuilder();
            final ServiceLoader<CodegenJsonSerializer> serializers = ServiceLoader.load(CodegenJsonSerializer.class);

            for (CodegenJsonSerializer serializer : serializers) {
                register(builder, serializer);
            }
            return builder.create();
        }

        private <T> void register(final GsonBuilder builder, final CodegenJsonSerializer<T> jsonSerializer) {
            builder.registerTypeAdapter(jsonSerializer.getTargetClass(), new GsonCodegenSerializer<T>(jsonSerializer));
        }
    };

    static String toJson(final Object object) {
        return decoder.get().toJson(object);
    }

    static <T> T fromJson(final InputStream is, final Class<T> clazz) {
        // InputStreamReader without a charset uses the platform default. The stream is not closed
        // here, so the caller must close it.
        return decoder.get().fromJson(new InputStreamReader(is), clazz);
    }

    private static class GsonCodegenSerializer<T> implements JsonSerializer<T>, JsonDeserializer<T> {
        private final CodegenJsonSerializer<T> jsonSerializer;

        GsonCodegenSerializer(final CodegenJsonSerializer<T> jsonSerializer) {
            this.jsonSerializer = jsonSerializer;
        }

        @Override
        public T deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            // The JSON value is expected to be a string primitive. serialize wraps toJson's output
            // as a JsonPrimitive, so values round-trip as plain strings.
            return jsonSerializer.fromJson(json.getAsString());
        }

        @Override
        public JsonElement serialize(final T src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(jsonSerializer.toJson(src));
        }
    }

}

package com.zalnovia.mkios.services;

import com.evtato.android.commons.db.AppDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.commons.io.IOUtils;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Reads the server's replies: JSON arrays and objects as they are, and flat "KEY|value|KEY|value"
 * texts as an object of those keys. A reply with an ERROR key is thrown as a ServerException.
 */
public class CyrusServerConverter implements Converter {

    private static final Gson GSON = new GsonBuilder().setDateFormat(AppDatabase.DATE_FORMAT.toPattern()).create();

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            return convert(body.in(), type);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=UTF-8", GSON.toJson(object).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static <T> T convert(InputStream in, Type type) throws ConversionException {
        String body;
        try {
            body = IOUtils.toString(in, "UTF-8").trim();
        } catch (IOException e) {
            throw new ConversionException(e);
        }
        JsonElement json;
        if (body.startsWith("[") || body.startsWith("{")) {
            json = new JsonParser().parse(body);
        } else {
            JsonObject fields = new JsonObject();
            String[] parts = body.split("\\|", -1);
            for (int i = 0; i + 1 < parts.length; i += 2) {
                fields.addProperty(parts[i], parts[i + 1]);
            }
            json = fields;
        }
        if (json.isJsonObject() && json.getAsJsonObject().has("ERROR")) {
            JsonObject error = json.getAsJsonObject();
            throw new ServerException(error.get("ERROR").getAsString(),
                    error.has("ERROR_MSG") ? error.get("ERROR_MSG").getAsString() : body);
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            throw new ConversionException(e);
        }
    }
}

/*
 * Pulls one field out of the JSON text that the card reading returns. Each getter names its field
 * and goes through field(), which answers "error" when the text carries an "error" key or is not a
 * JSON object, and "" when the object lacks the field.
 */
package com.seltalix.android.ui.newmain.terminal.uitl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the answer of the card recognition (ImageUtil): "error" when the card was not read.
 */
public class GsonUtils {

    public static String getIDName(String result) {
        return field(result, "name");
    }

    public static String getIDNo(String result) {
        return field(result, "idNo");
    }

    public static String getIDDate(String result) {
        return field(result, "date");
    }

    public static String getBank(String result) {
        return field(result, "bankCard");
    }

    /**
     * For example, {"idNo":"X"} read for "name" gives "", and {"error":"..."} gives "error"
     * whichever field is asked for.
     */
    private static String field(String result, String name) {
        try {
            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
            if (json.has("error")) {
                return "error";
            }
            JsonElement value = json.get(name);
            return value == null ? "" : value.getAsString();
        } catch (RuntimeException e) {
            return "error";
        }
    }
}

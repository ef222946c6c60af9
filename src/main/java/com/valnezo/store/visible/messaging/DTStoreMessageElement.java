/*
 * A single message piece: a value string tagged as text, emoji or sticker. It is stored in JSON as
 * the two-item array [value, typeCode] and rendered either as plain text or as a bracketed value.
 */
package com.valnezo.store.visible.messaging;

import org.json.JSONArray;
import org.json.JSONException;

public class DTStoreMessageElement {
    public enum Type {
        TEXT(0), EMOJI(1), STICKER(2);
        /**
         * The codes 0, 1 and 2 are the wire form that toJSONArray writes and fromIntValue reads
         * back.
         */
        private final int mIntValue;

        Type(final int intValue) {
            mIntValue = intValue;
        }

        public static Type fromIntValue(final int intValue) {
            switch (intValue) {
                case 1:
                    return EMOJI;
                case 2:
                    return STICKER;
                // Any unknown code, including negative ones, decodes as TEXT, so an unrecognised
                // element shows as plain text.
                default:
                    return TEXT;
            }
        }
    }

    public final Type type;
    public final String value;

    public DTStoreMessageElement(final Type type, final String value) {
        this.type = type;
        this.value = value;
    }

    JSONArray toJSONArray() {
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(this.value);
        jsonArray.put(type.mIntValue);
        return jsonArray;
    }

    public static DTStoreMessageElement fromJSONArray(final JSONArray jsonArray) {
        try {
            // Entries beyond the second are ignored. A null array, or one with fewer than two
            // entries, returns null.
            if (jsonArray != null && jsonArray.length() >= 2) {
                final String value = jsonArray.getString(0);
                final Type type = Type.fromIntValue(jsonArray.getInt(1));
                return new DTStoreMessageElement(type, value);
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Appends into a caller's builder so that DTStoreMessage.toString can join all elements in a
     * single buffer.
     */
    public void toString(final StringBuilder stringBuilder) {
        if (type == Type.TEXT) {
            stringBuilder.append(value);
        } else {
            stringBuilder
                    .append('[')
                    .append(value)
                    .append(']');
        }
    }
}

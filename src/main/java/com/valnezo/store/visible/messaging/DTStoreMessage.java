/*
 * Holds a message as an ordered list of text, emoji and sticker elements. It converts the message
 * to and from a JSON array of per-element arrays, and renders it as a string. Both add overrides
 * set a flag when a non-text element arrives. Both addAll overrides call add for each element, so
 * the flag stays accurate. Removing elements never clears the flag.
 */
package com.valnezo.store.visible.messaging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class DTStoreMessage extends ArrayList<DTStoreMessageElement> {
    /**
     * Once set, this stays true for the list. Stickers set it as well as emoji, since any non-TEXT
     * type does.
     */
    private boolean mContainsEmoji = false;

    public DTStoreMessage() {}

    public DTStoreMessage(final int initialCapacity) {
        super(initialCapacity);
    }

    public JSONArray toJSONArray() {
        final JSONArray jsonArray = new JSONArray();
        for (final DTStoreMessageElement element : this) {
            jsonArray.put(element.toJSONArray());
        }
        return jsonArray;
    }

    @Override
    public boolean add(final DTStoreMessageElement element) {
        if (element.type != DTStoreMessageElement.Type.TEXT) {
            mContainsEmoji = true;
        }
        return super.add(element);
    }

    @Override
    public void add(final int location, final DTStoreMessageElement element) {
        if (element.type != DTStoreMessageElement.Type.TEXT) {
            mContainsEmoji = true;
        }
        super.add(location, element);
    }

    @Override
    public boolean addAll(final Collection<? extends DTStoreMessageElement> c) {
        final int size = c.size();
        // Room is reserved up front so the list does not grow repeatedly while elements go through
        // add one at a time.
        ensureCapacity(size() + size);
        final Iterator<? extends DTStoreMessageElement> i = c.iterator();
        while (i.hasNext()) {
            add(i.next());
        }
        // Reports whether the collection had any elements, as the ArrayList contract requires.
        return size != 0;
    }

    @Override
    public boolean addAll(int index, final Collection<? extends DTStoreMessageElement> c) {
        final int size = c.size();
        ensureCapacity(size() + size);
        final Iterator<? extends DTStoreMessageElement> i = c.iterator();
        // The offset keeps the collection's order. Inserting A and B at index 2 puts A at 2 and B
        // at 3.
        int o = 0;
        while (i.hasNext()) {
            add(o + index, i.next());
            o++;
        }
        return size != 0;
    }

    public boolean containsEmoji() {
        return mContainsEmoji;
    }

    /**
     * Returns null for a null array or any JSON error. An entry that is not an array throws, and
     * the whole call then returns null. Entries the element parser rejects are skipped, so the
     * message can be shorter than the array.
     */
    public static DTStoreMessage fromJSONArray(final JSONArray jsonArray) {
        try {
            if (jsonArray != null) {
                final DTStoreMessage jsonMessage = new DTStoreMessage(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    final DTStoreMessageElement jsonElement = DTStoreMessageElement
                            .fromJSONArray(jsonArray.getJSONArray(i));
                    if (jsonElement != null) {
                        jsonMessage.add(jsonElement);
                    }
                }
                return jsonMessage;
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Text values are appended as they are and other elements in brackets. For example, a text
        // "hi" followed by an emoji "smile" gives "hi[smile]".
        final StringBuilder msgStringBuilder = new StringBuilder();
        for (final DTStoreMessageElement element : this) {
            element.toString(msgStringBuilder);
        }
        return msgStringBuilder.toString();
    }
}

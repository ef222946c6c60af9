/*
 * Immutable pairing of a string key with a WhitelistCallback, both set once in the constructor.
 */
package com.ixdetec.bqmmsdk.ui;

import com.valnezo.api.WhitelistCallback;

public class EmojiItem {

    public final String key;
    public final WhitelistCallback value;

    public EmojiItem(String key, WhitelistCallback value) {
        this.key = key;
        this.value = value;
    }

}

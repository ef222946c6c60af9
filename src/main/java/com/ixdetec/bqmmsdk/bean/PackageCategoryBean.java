/*
 * Holds one store category and its packages as a plain serializable bean. Each field has an
 * unchecked getter and setter, so any may be null, and serializing it also serializes every
 * EmojiPackage in the list.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A store category with its packages.
 */
public class PackageCategoryBean implements Serializable {
    private String guid;
    private String categoryName;
    private String codeField;
    /**
     * Boxed: null when the category's active flag was never set, so unboxing it directly would
     * throw.
     */
    private Boolean active;
    private List<EmojiPackage> emojiPackages;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCodeField() {
        return codeField;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Returns the list field itself rather than a copy.
     */
    public List<EmojiPackage> getEmojiPackages() {
        return emojiPackages;
    }

    public void setEmojiPackages(List<EmojiPackage> emojiPackages) {
        this.emojiPackages = emojiPackages;
    }
}

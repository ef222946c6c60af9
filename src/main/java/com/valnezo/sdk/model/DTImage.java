package com.valnezo.sdk.model;

/**
 * A GIF picked in the GIF search, handed to the app to send: its id, text and image url with the
 * size, and the ad token of an advertising GIF (null otherwise).
 */
public class DTImage {
    /**
     * Every field is final and set once in the constructor.
     */
    private final String id;
    private final String text;
    private final String adToken;
    private final String image;
    private final int width;
    private final int height;

    /**
     * adToken is null for a GIF that is not an ad.
     */
    public DTImage(String id, String text, String adToken, String image, int width, int height) {
        this.id = id;
        this.text = text;
        this.adToken = adToken;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

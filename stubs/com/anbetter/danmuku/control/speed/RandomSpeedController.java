// Stand-in for the danmaku library DanMuku (com.anbetter.danmuku), which no package registry serves.
// Gives each danmaku its own speed, picked at random between a slow and a fast one.
package com.anbetter.danmuku.control.speed;

import java.util.Random;

public class RandomSpeedController {

    /** Speeds in dp per second. */
    private static final float MIN_SPEED = 60;
    private static final float MAX_SPEED = 150;
    private final Random random = new Random();

    /** A speed in dp per second. */
    public float getSpeed() {
        return MIN_SPEED + random.nextFloat() * (MAX_SPEED - MIN_SPEED);
    }
}

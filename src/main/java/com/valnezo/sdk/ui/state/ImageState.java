package com.valnezo.sdk.ui.state;

/**
 * Implemented by the views that load an image; State names the load state their getState()
 * returns.
 */
public interface ImageState {

    final class State {
        public static final int NONE = 0;
        public static final int READY = 1;
        public static final int FAILED = 2;

        /**
         * Not instantiable: State only holds the constants.
         */
        private State() {
        }
    }
}

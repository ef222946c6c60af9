/*
 * Adds no members to ImageState; ValnezoStore.setKeyboard passes a new one along with the
 * keyboard.
 */
package com.valnezo.store;

import com.valnezo.sdk.ui.state.ImageState;

final class NoOpKeyboardCallback implements ImageState {
}

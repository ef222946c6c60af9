/*
 * Callback contract for a view that follows a clamped scroll progress and can reset.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.planet;

public interface PlanetScrollEvent {
    void onPlanetScroll(float progress);

    void onResetPlanetScroll();
}

package engine.app.listener;

/**
 * Marks a screen that hosts the engine's game links; it declares no callbacks.
 */
public interface GameClickListner {
}

package engine.app.listener;

/**
 * The two buttons of an engine dialog.
 */
public interface DialogEventListner {

    /**
     * Which button calls which method is set by the dialog that takes this listener.
     */
    void onAccept();

    void onDecline();
}

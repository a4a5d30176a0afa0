package unnamed;

import android.view.WindowManager;

/** Sets the display cutout mode on window layout params. */
public abstract class CutoutModeHelper {
  /**
   * Writes the cutout mode directly; it has no effect until the params are applied to the window.
   */
  public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int cutoutMode) {
    lp.layoutInDisplayCutoutMode = cutoutMode;
  }
}

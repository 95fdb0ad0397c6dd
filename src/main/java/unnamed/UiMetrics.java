package unnamed;

public final class UiMetrics {

    /**
     * Pixels kept free at a screen's side.
     */
    public static int margin = 2;
}

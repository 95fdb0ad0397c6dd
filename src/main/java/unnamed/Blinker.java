package unnamed;

public final class Blinker {

    /**
     * Mode 0 stops blinking; any other blinks the backlight for that many seconds.
     */
    public static void setMode(byte mode) {
        Ui.display.flashBacklight(1000 * mode);
    }
}

package unnamed;

public final class FileSystem {

    /**
     * True where the device has JSR-75's file connections.
     */
    public static boolean isAvailable() {
        return null != System.getProperty("microedition.io.file.FileConnection.version");
    }
}

package unnamed;

/**
 * Held while the service's thread changes what the screens paint.
 */
public final class SyncLock {
}

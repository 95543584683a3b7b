package norterex;

/**
 * Check that Session runs before its public calls; NOOP performs no check.
 */
public interface ThreadGuard {
    void assertThread();

    ThreadGuard NOOP = () -> {
    };
}

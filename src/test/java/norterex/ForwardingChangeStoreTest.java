/*
 * Checks that a forwarding store passes both reads and writes through to the store it wraps.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ForwardingChangeStoreTest {
    @Test
    void readsAndWritesReachTheWrappedStore() {
        // A one-element array lets the anonymous store replace the held value, since a captured
        // local variable must be effectively final.
        Change[] held = {SessionTest.change("a")};
        ChangeStore store = new ChangeStore() {
            @Override
            public Change getChange() {
                return held[0];
            }

            @Override
            public void setChange(Change change, boolean notify) {
                held[0] = change;
            }
        };
        ForwardingChangeStore forwarding = new ForwardingChangeStore(new ChangeStoreOwner() {
        }, store);

        assertEquals(SessionTest.change("a"), forwarding.getChange());
        forwarding.setChange(SessionTest.change("b"), true);
        assertEquals(SessionTest.change("b"), held[0]);
    }
}

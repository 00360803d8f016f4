/*
 * Calls the thread request directly, with no screen, for an id the server does not have, and
 * expects the failure to reach the caller as a RuntimeException with a message. The test is
 * skipped when the ObjectBoxMachine.assumeAvailable assumption fails.
 */
package com.telvilor.adnmb.network;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvilor.adnmb.testing.ObjectBoxMachine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own network classes against the stand-in server (stubs/server, started by TestApp). */
@RunWith(RobolectricTestRunner.class)
public class StandInNetworkTest {

    @Test
    public void aMissingThreadReachesTheCaller() {
        ObjectBoxMachine.assumeAvailable();
        try {
            // toBlocking().first() rethrows the observable's error on this thread as a
            // RuntimeException, which is why the catch takes that type.
            GetThreadDetailOnSubscribe.getThreadModeObservable(49999999L, 1).toBlocking().first();
            fail("a thread that does not exist must fail");
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getMessage()), expected.getMessage() != null);
        }
    }
}

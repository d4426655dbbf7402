/*
 * Runs three Robolectric tests that send parcels through transact() on Doubler, a subclass whose
 * dispatchTransaction() doubles an int and counts its calls. call() builds each request parcel.
 * The tests then read the reply or the call count to see which transactions reached the subclass,
 * which were refused before it, and which codes were answered without it. JUnit makes a new test
 * instance per test method, so each test gets a fresh Doubler whose calls starts at zero.
 */
package com.google.android.gms.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZabTest {
    private static final String DESCRIPTOR = "test.Doubler";

    /** Doubles the int it is sent and counts the calls that reach it. */
    static class Doubler extends zab {
        int calls;

        Doubler() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // The counter lets a test tell whether a transaction reached this method or was
            // stopped before it.
            calls++;
            // Reads the one int that follows the token in the request, so sending 21 writes 42
            // into the reply.
            reply.writeInt(2 * data.readInt());
            return true;
        }
    }

    private final Doubler binder = new Doubler();

    private Parcel call(String token, int value) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeInt(value);
        // Rewinds the parcel so the receiver reads the token and then the value from the start;
        // without it, reads would begin after the written data.
        data.setDataPosition(0);
        return data;
    }

    /** Job 20: a transaction with the interface token reaches dispatchTransaction(). */
    @Test
    public void transactionWithTheTokenReachesTheSubclass() throws Exception {
        Parcel reply = Parcel.obtain();
        assertTrue(binder.transact(1, call(DESCRIPTOR, 21), reply, 0));
        // Rewinds the reply, which was left positioned after what was written into it.
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());
        assertSame(binder, binder.asBinder());
        assertSame(binder, binder.queryLocalInterface(DESCRIPTOR));
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        Parcel reply = Parcel.obtain();
        binder.transact(1, call("other.Interface", 21), reply, 0);
        try {
            // readException() throws the exception recorded in the reply; the test expects a
            // SecurityException, and fail() runs only if none was written.
            reply.readException();
            fail("a wrong token must be refused");
        } catch (SecurityException expected) {
            assertEquals(0, binder.calls);
        }
    }

    @Test
    public void codesAboveTheUserRangeGoToBinder() throws Exception {
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is sent an empty parcel with no token; the reply is expected to
        // hold the descriptor string, with calls still at 0.
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
        assertEquals(0, binder.calls);
        // A code one past LAST_CALL_TRANSACTION, with no token written, is still expected to reach
        // dispatchTransaction(), raising calls to 1.
        assertTrue(binder.transact(IBinder.LAST_CALL_TRANSACTION + 1, Parcel.obtain(), Parcel.obtain(), 0));
        assertEquals(1, binder.calls);
    }
}

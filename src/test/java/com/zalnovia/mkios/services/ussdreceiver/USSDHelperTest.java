package com.zalnovia.mkios.services.ussdreceiver;

import android.content.Context;

import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The USSD replies that the app's accessibility service stores, and the requests that wait for them. */
@RunWith(RobolectricTestRunner.class)
public class USSDHelperTest {

    @Test
    public void aRequestGetsTheFirstReplyShownAfterItsDialOrElseAnErrorWhenItsWaitIsUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The three replies are handed out in order, one to each dial that happens while
        // accessibility is on.
        Phone phone = new Phone().ussd("Stock 3", "Stock 5", "Stock 8");
        Phone.accessibilityOn();
        // The first dial takes "Stock 3", so the request made after it gets "Stock 5".
        USSDHelper.executeUSSD(app, "*776*1#", 1000);
        phone.settle(200);
        long request = USSDHelper.executeUSSD(app, "*776*2#", 1000);
        // "Stock 8" comes after the second request's dial and goes to this third one, not to the
        // second.
        USSDHelper.executeUSSD(app, "*776*3#", 1000);
        phone.settle(200);
        assertEquals("Stock 5", USSDHelper.getResponse(app, request).toBlocking().first());

        // No reply is left. After 1100 ms, past the 1000 ms wait, the response fails with a
        // TimeoutException cause.
        long unanswered = USSDHelper.executeUSSD(app, "*776*4#", 1000);
        phone.settle(1100);
        try {
            USSDHelper.getResponse(app, unanswered).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof TimeoutException);
        }
    }
}

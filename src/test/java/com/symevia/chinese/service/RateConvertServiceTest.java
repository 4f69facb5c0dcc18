/*
 * Checks that RateConvertService, driven through Robolectric's ServiceController, starts only one
 * polling thread of its exchageRate type across two start commands, and that destroying the
 * service ends that thread.
 */
package com.symevia.chinese.service;

import com.symevia.chinese.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RateConvertServiceTest {

    @Test
    public void oneThreadPollsTheRatesForEveryStartAndEndsWithTheService() {
        ServiceController<RateConvertService> service = Robolectric.buildService(RateConvertService.class).create();
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        List<Thread> polling = new ArrayList<>();
        // Every live thread in the JVM is scanned, so a polling thread left over from another test
        // would also be counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RateConvertService.exchageRate) {
                polling.add(t);
            }
        }
        assertEquals(1, polling.size());
        service.destroy();
        AppDriver.waitFor(() -> !polling.get(0).isAlive(), 5000);
    }
}

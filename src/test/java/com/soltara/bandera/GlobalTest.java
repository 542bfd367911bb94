/*
 * Checks that GetUrl returns "" instead of throwing when no server answers.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalTest {

    @Test
    public void getUrlAnswersEmptyWhenNothingAnswers() {
        // A loopback port where nothing listens in the test, so the connection fails fast.
        assertEquals("", Global.GetUrl("http://127.0.0.1:9/bandera/fetch/menu"));
    }
}

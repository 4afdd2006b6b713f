package com.valdenix.hcesdk.mpp.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StanGeneratorTest {

    @Test
    public void countsUpInSixDigitsAndWrapsAfter999999() {
        StanGenerator generator = new StanGenerator();
        assertEquals("000001", generator.getNextStan());
        assertEquals("000002", generator.getNextStan());
        String last = null;
        for (int i = 3; i <= 999999; i++) {
            last = generator.getNextStan();
        }
        assertEquals("999999", last);
        assertEquals("000001", generator.getNextStan());
    }

    @Test
    public void oneSharedGenerator() {
        assertSame(StanGenerator.getStanGenerator(), StanGenerator.getStanGenerator());
    }
}

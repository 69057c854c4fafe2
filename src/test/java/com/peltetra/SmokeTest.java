package com.peltetra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends Host {
    @Test
    public void initSucceeds() {
        init();
    }
}

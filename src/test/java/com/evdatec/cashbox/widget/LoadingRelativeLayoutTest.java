/*
 * Checks that a LoadingRelativeLayout built in code from only a context, not inflated from XML,
 * leaves its content state once showLoading is called with an empty list.
 */
package com.evdatec.cashbox.widget;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoadingRelativeLayoutTest {
    @Test
    public void madeInCodeItShowsItsLoadingState() {
        LoadingRelativeLayout layout = new LoadingRelativeLayout(RuntimeEnvironment.getApplication());
        layout.showLoading(new ArrayList<>());
        assertFalse(layout.isContent());
    }
}

package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.module.main.adapter.NewsAdapter;
import com.evdatec.cashbox.module.main.ui.CallboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallboardActivityTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void noticesListedShortPageEndsPagingAndRowOpensNotice() {
        CallboardActivity activity = Robolectric.buildActivity(CallboardActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_network);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(((NewsAdapter) list.getAdapter()).isFooterEnabled());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals("https://www.app.example/article/101/show", open.getStringExtra("web_url"));
        assertEquals(32, open.getIntExtra("from_tag", 0));
    }
}

package com.evdatec.cashbox.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.evdatec.cashbox.listener.ClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    @Test
    public void headerFirstFooterLastWhileMoreAndNextOffset() {
        Context context = RuntimeEnvironment.getApplication();
        View header = new View(context);
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(context, header) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        final View[] clicked = {null};
        adapter.setOnItemClickListener(new ClickHandler() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });

        adapter.setItems(Arrays.asList("a", "b"));
        adapter.setHasMore(true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 1, 2), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));
        assertEquals(2, adapter.getLoadMoreParam());

        adapter.addItems(Arrays.asList("c"));
        adapter.setHasMore(false);
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getItems());
        assertEquals(3, adapter.getLoadMoreParam());

        FrameLayout parent = new FrameLayout(context);
        assertSame(header, adapter.onCreateViewHolder(parent, 0).itemView);
        ItemViewHolder row = (ItemViewHolder) adapter.onCreateViewHolder(parent, 1);
        row.itemView.performClick();
        assertSame(row.itemView, clicked[0]);
    }
}

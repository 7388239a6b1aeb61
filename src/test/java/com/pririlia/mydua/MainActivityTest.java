package com.pririlia.mydua;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startCopiesDatabaseAndListsChaptersInRussian() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        assertEquals(5, list.getAdapter().getItemCount());
        assertRow(list, 0, "1", "При пробуждении");
        assertRow(list, 4, "132", "Перед сном");
    }

    static void assertRow(RecyclerView list, int position, String number, String title) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertEquals(number, ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}

/*
 * Robolectric tests for reordering rows by drag in two list widgets. The first test uses
 * StickyDragListView with the Rows adapter, which logs its callbacks and really moves its items.
 * It checks that a long press followed by a one-row move reports both calls in order, and that
 * holding a drag near an edge scrolls the list until its end. The second test puts a cursor
 * through DraggableCursorAdapter into DragNDropListView and checks that each row's id moves with
 * the row. Touch events and looper waits come from helpers in the other widget tests.
 */
package com.zenrirex.widget;

import static com.zenrirex.widget.ScrollPickersTest.idle;
import static com.zenrirex.widget.WidgetLayoutsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickyDragListViewTest {

    /** Thirty 50 px rows under one 50 px header; a move takes the row to its new place. */
    static class Rows extends BaseAdapter implements StickyListAdapter {
        /**
         * Row texts in list order. onItemMoved reorders this list, so the test can read the result
         * of a drag from it.
         */
        final List<String> items = new ArrayList<>();
        /**
         * Callback log in the order the list invoked the callbacks.
         */
        final List<String> calls = new ArrayList<>();

        Rows() {
            for (int i = 0; i < 30; i++) {
                items.add("row " + i);
            }
        }

        TextView text(ViewGroup parent, String text) {
            TextView view = new TextView(parent.getContext());
            // -1 is MATCH_PARENT. The fixed 50 px height is what the test's touch coordinates rely
            // on.
            view.setLayoutParams(new AbsListView.LayoutParams(-1, 50));
            view.setText(text);
            return view;
        }

        @Override public int getCount() { return items.size(); }
        @Override public Object getItem(int position) { return items.get(position); }
        /**
         * Ids equal positions here, so they do not follow a moved row, unlike the cursor ids in
         * the second test.
         */
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(int position, View convertView, ViewGroup parent) { return text(parent, items.get(position)); }
        @Override public View getHeaderView(int position, View convertView, ViewGroup parent) { return text(parent, "header"); }
        /**
         * All rows share header id 0, so they form one group under a single header.
         */
        @Override public long getHeaderId(int position) { return 0; }
        @Override public int getHeaderCount() { return 0; }

        @Override
        public void onItemMoved(StickyDragListView parent, View view, View target, int from, int to, int itemCount, long id) {
            calls.add("moved " + from + ">" + to);
            // For from 2 and to 3, removing row 2 leaves [0, 1, 3, 4, ...], and inserting it at
            // index 3 gives [0, 1, 3, 2, 4], the order asserted below.
            items.add(to, items.remove(from));
            // Without this call, the list would keep showing rows built from the old order.
            notifyDataSetChanged();
        }

        @Override
        public void onItemDrag(StickyDragListView parent, View view, int position, int itemCount, long id) {
        }

        @Override
        public void onItemLongPress(StickyDragListView parent, View view, int position, long id) {
            calls.add("long press " + position);
        }
    }

    @Test
    public void rowMovesByDraggingAndTheListScrollsAtItsEdges() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        StickyDragListView list = new StickyDragListView(activity, null);
        Rows rows = new Rows();
        list.setAdapter(rows);
        root.addView(list, new FrameLayout.LayoutParams(400, 400));
        idle(100);

        // Row 2 sits at 150..200 below the header and rows 0 and 1.
        touch(list, MotionEvent.ACTION_DOWN, 10, 175);
        // The second of waiting lets the long press fire before any move arrives.
        idle(1000);
        // A move of one row height, 50 px, takes the finger from the middle of row 2 to the middle
        // of the slot below it, at 200..250.
        touch(list, MotionEvent.ACTION_MOVE, 10, 225);
        touch(list, MotionEvent.ACTION_UP, 10, 225);
        idle(100);
        // The long press comes first, then exactly one move, from 2 to 3.
        assertEquals(List.of("long press 2", "moved 2>3"), rows.calls);
        assertEquals(List.of("row 0", "row 1", "row 3", "row 2", "row 4"), rows.items.subList(0, 5));

        // Row 2 now sits at position 3, which is 200..250, so this press picks it up again.
        touch(list, MotionEvent.ACTION_DOWN, 10, 225);
        idle(1000);
        // y = 390 is near the bottom of the 400 px list. The drag is held there for 2 s so the
        // edge scrolling can run.
        touch(list, MotionEvent.ACTION_MOVE, 10, 390);
        idle(2000);
        assertTrue(list.getFirstVisiblePosition() > 3);
        // At the end of the list the scrolling stops: nothing is left posted.
        assertEquals(29, list.getLastVisiblePosition());
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        // Moving to the top edge scrolls back until row 0 is first again.
        touch(list, MotionEvent.ACTION_MOVE, 10, 10);
        idle(1000);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void cursorRowsKeepTheirIdsWhereTheyAreDragged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CursorAdapter needs an _id column. The ids 100..104 are chosen to differ from the
        // positions 0..4 so the test can tell them apart.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < 5; i++) {
            cursor.addRow(new Object[]{100 + i, "row " + i});
        }
        // The whole row is the handle: the adapter's drag handle id names it.
        DraggableCursorAdapter adapter = new DraggableCursorAdapter(activity, android.R.layout.simple_list_item_1,
                cursor, new String[]{"name"}, new int[]{android.R.id.text1}, android.R.id.text1);
        DragNDropListView list = new DragNDropListView(activity, null);
        list.setDragNDropAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 400));
        idle(100);

        // Row height is read from the laid-out list, since simple_list_item_1's height comes from
        // the theme.
        int rowHeight = list.getChildAt(0).getHeight();
        // The finger goes from the middle of row 0 to the middle of position 2, two and a half row
        // heights down, with no wait between down and move.
        touch(list, MotionEvent.ACTION_DOWN, 10, rowHeight / 2);
        touch(list, MotionEvent.ACTION_MOVE, 10, rowHeight * 5 / 2);
        touch(list, MotionEvent.ACTION_UP, 10, rowHeight * 5 / 2);
        idle(100);
        // Row 0 moved past rows 1 and 2, giving the order 1, 2, 0, 3, 4. Its id 100 went with it,
        // and position 0 now carries id 101.
        assertEquals("row 0", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(100, list.getItemIdAtPosition(2));
        assertEquals(101, list.getItemIdAtPosition(0));
    }
}

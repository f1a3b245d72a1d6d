package com.lorlazo.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlazo.app205.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from its launcher intent, against the replacement server on
 * loopback, and prints what its main screen shows. Run: see README.md, "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        MainActivity activity = run.start();
        StringBuilder out = new StringBuilder("\n=== " + activity.getSupportActionBar().getTitle() + " ===\n");
        for (int id : new int[]{R.id.tvEnglishDate, R.id.tvHebrewDateEng, R.id.tvHebrewDateHeb, R.id.tvParsha, R.id.tvParshaHeb, R.id.tvSponsor}) {
            out.append(((TextView) activity.findViewById(id)).getText()).append('\n');
        }
        out.append("--- home grid ---\n");
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.navGrid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append("[").append(((TextView) grid.getChildAt(i).findViewById(R.id.tvItem)).getText()).append("] ");
        }
        out.append("\n--- drawer ---\n");
        ListView menu = (ListView) activity.findViewById(R.id.listView1);
        // The last row is the footer.
        for (int i = 0; i < menu.getAdapter().getCount() - 1; i++) {
            out.append(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tvTitle)).getText()).append('\n');
        }
        System.out.println(out);
        run.stop();
    }
}

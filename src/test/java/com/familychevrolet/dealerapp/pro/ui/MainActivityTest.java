/*
 * Robolectric tests of the main screen's menu list and toolkit grid. The tests drain the main
 * looper first so the server's menu and toolkit data are bound, and then read rows through the
 * ServerTest helpers.
 */
package com.familychevrolet.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {

    @Test
    public void menuOpensTheFirstSectionTogglesSectionsAndRunsItems() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView menu = activity.findViewById(R.id.menuList);
        // Rows 1 to 3 are items of the first section, which starts open; Dealership and Finance
        // are collapsed section headers.
        assertEquals("Family Chevrolet|Sign In|My Account|Statement|Dealership|Finance|", rows(menu));
        assertEquals("Sales, service and parts",
                ((TextView) row(menu, 0).findViewById(R.id.mainHeaderSubtitle)).getText().toString());

        // Tapping the Dealership header at position 4 expands it and inserts its three items,
        // which pushes Finance to position 8.
        row(menu, 4).performClick();
        idle();
        assertEquals("Family Chevrolet|Sign In|My Account|Statement|Dealership|Website|Call Us|Express Pickup|Finance|", rows(menu));

        // Opening Finance at 8 collapses Dealership, so only one of these sections is open at a
        // time: Finance returns to position 5, followed by its two items.
        row(menu, 8).performClick();
        idle();
        assertEquals("Family Chevrolet|Sign In|My Account|Statement|Dealership|Finance|Credit Application|Trade-in Video|", rows(menu));

        // Reopening Dealership puts Website at 5 and Call Us at 6, the positions that are clicked
        // next.
        row(menu, 4).performClick();
        idle();
        row(menu, 5).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/", link.getDataString());
        row(menu, 6).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // A phone item is expected to use ACTION_DIAL, which only fills in the dialer and leaves
        // the call to the user.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }

    @Test
    public void toolkitShowsLabelsAndIconsAndRunsTiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = activity.findViewById(R.id.toolkitGrid);
        // Grid children follow tile order here, because every tile is laid out on screen.
        assertEquals("Book Service", ((TextView) grid.getChildAt(0).findViewById(R.id.toolkitGridItemText)).getText());
        assertEquals("Call Us", ((TextView) grid.getChildAt(1).findViewById(R.id.toolkitGridItemText)).getText());
        assertEquals(R.drawable.dashboard_toolkit_icon_schedule_service, shadowOf(
                ((ImageView) grid.getChildAt(0).findViewById(R.id.toolkitGridItemImage)).getDrawable()).getCreatedFromResId());

        grid.getChildAt(3).performClick();
        Intent credit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomScreenActivity.class.getName(), credit.getComponent().getClassName());
        // The credit tile is expected to pass its screen as JSON in the SCREEN extra, so the check
        // looks for that screen's title member.
        assertTrue(credit.getStringExtra(CustomScreenActivity.SCREEN).contains("\"title\":\"Credit Application\""));

        grid.getChildAt(2).performClick();
        assertEquals(ExpressPickupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

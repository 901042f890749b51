/*
 * Prints what the main screen shows instead of checking it. After the looper drains, it writes the
 * main header's title and subtitle, the menu rows as joined by rows(), and each toolkit tile's
 * label to standard output. It asserts nothing, so it fails only if a view it reads is absent.
 */
package com.familychevrolet.dealerapp.pro.ui;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the dealer's server stand-in and MainActivity under
 * Robolectric, and prints what the main screen shows. `mvn test` alone does not run it.
 */
public class MainLauncher extends ServerTest {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView menu = activity.findViewById(R.id.menuList);
        GridView toolkit = activity.findViewById(R.id.toolkitGrid);
        System.out.println("Header: " + ((TextView) row(menu, 0).findViewById(R.id.mainHeaderTitle)).getText()
                + " - " + ((TextView) row(menu, 0).findViewById(R.id.mainHeaderSubtitle)).getText());
        System.out.println("Menu rows: " + rows(menu));
        StringBuilder tiles = new StringBuilder();
        // A GridView has children only for the tiles it has laid out, so this lists the tiles
        // shown on screen, not every item in the adapter.
        for (int i = 0; i < toolkit.getChildCount(); i++) {
            tiles.append(((TextView) toolkit.getChildAt(i).findViewById(R.id.toolkitGridItemText)).getText()).append('|');
        }
        System.out.println("Toolkit tiles: " + tiles);
    }
}

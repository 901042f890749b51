/*
 * Builds the start screen from the session that SessionHelper reads from the bundled session file.
 * The menu rows go to a vertical RecyclerView through MenuAdapter, and the toolkit tiles go to a
 * GridView through ToolkitGridAdapter.
 */
package com.familychevrolet.dealerapp.pro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;

import dealer.core.helper.SessionHelper;
import dealer.ui.adapter.MenuAdapter;
import dealer.ui.adapter.ToolkitGridAdapter;

/** The start: the main menu above the toolkit grid, both from the session file. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first call in an application parses the session file on the main thread; later calls
        // reuse the cached result.
        SessionHelper.Session session = SessionHelper.getSession(this);
        RecyclerView menuList = findViewById(R.id.menuList);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(new MenuAdapter(this, R.layout.menu_item_row, session.menu));
        GridView toolkitGrid = findViewById(R.id.toolkitGrid);
        toolkitGrid.setAdapter(new ToolkitGridAdapter(this, session.toolkit));
    }
}

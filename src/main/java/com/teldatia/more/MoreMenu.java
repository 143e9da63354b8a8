/*
 * Shows the More screen's list in a vertical RecyclerView fed by MoreMenuListAdapter, which
 * receives this activity as its context.
 */
package com.teldatia.more;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * The nav bar's More screen: the sections and rows of {@link MoreMenuListAdapter}.
 */
public class MoreMenu extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_menu);
        setupActivity(getString(R.string.more));
        RecyclerView list = findViewById(R.id.moreMenuList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MoreMenuListAdapter(this));
    }
}

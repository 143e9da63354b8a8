package com.teldatia;

/** An RRNoDrawActivity whose toolbar shows an Up arrow that closes the screen. */
public class RRNoDrawActivityWithHomeAction extends RRNoDrawActivity {
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}

/*
 * Shows the strings of a JSON array passed in "options_json" as a tappable list. The first tap
 * returns the chosen string with RESULT_OK and closes the screen. The caller's int "tag" extra is
 * echoed back so one caller can tell apart several pickers that share this screen.
 */
package com.teldatia.triggered;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivitySingleSelectListBinding;
import com.teldatia.jsonmapped.SAMapper;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/** Picks one of "options_json"; returns it as "option" with the caller's "tag". */
public class SingleSelectList extends RRNoDrawActivity {
    @InjectExtra("options_json") protected String optionsJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySingleSelectListBinding binding = ActivitySingleSelectListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.select));
        // The options are parsed once. The click listener captures this same list, so a tapped
        // position maps to the string shown in that row.
        final ArrayList<String> options = new SAMapper<ArrayList<String>>()
                .fromJSON(optionsJson, new TypeReference<ArrayList<String>>() {});
        binding.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("option", options.get(position));
            // When the caller sent no tag, -1 is returned.
            result.putExtra("tag", getIntent().getIntExtra("tag", -1));
            setResult(RESULT_OK, result);
            finish();
        });
    }
}

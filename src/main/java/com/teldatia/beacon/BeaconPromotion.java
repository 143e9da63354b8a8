/*
 * Lets the user pick one relationship from a JSON list passed in, then returns the choice as JSON.
 * onCreate parses the list and shows each relationship's name in a single-select list. A tap puts
 * the chosen entry under "selected_relationship_json" with RESULT_OK, finishes the screen and runs
 * the vertical pop transition.
 */
package com.teldatia.beacon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivitySingleSelectListBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/** Picks one of the user's relationships to make a beacon person. */
public class BeaconPromotion extends RRNoDrawActivity {

    /**
     * Required extra, since optional keeps its false default. It is parsed in onCreate.
     */
    @InjectExtra("relationships_json")
    protected String relationshipsJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySingleSelectListBinding binding = ActivitySingleSelectListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.relationships));

        // Parsed once and captured by the click listener. Names are added in this list's order, so
        // a row position indexes straight back into it; tapping the second row returns
        // relationships.get(1).
        ArrayList<Relationship> relationships = new SAMapper<ArrayList<Relationship>>().fromJSON(relationshipsJson,
                new TypeReference<ArrayList<Relationship>>() {
                });
        ArrayList<String> names = new ArrayList<>();
        for (Relationship r : relationships) names.add(r.name);
        binding.listView.setAdapter(new ArrayAdapter<>(this, R.layout.sa_simple_list_item_1, names));
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("selected_relationship_json", new SAMapper<Relationship>().toJSON(relationships.get(position)));
            setResult(RESULT_OK, data);
            finish();
            transitionPopVertical();
        });
    }
}

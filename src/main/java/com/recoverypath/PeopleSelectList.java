package com.recoverypath;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Picks people for a log: the user's relationships, then the generic options. Returns the picks as
 * "selected_relationship_options_json" and "selected_generic_options_json".
 */
public class PeopleSelectList extends RRNoDrawActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_select_list);
        setupActivity(getString(R.string.who_with));

        final ArrayList<Relationship> people = list(getIntent().getStringExtra("relationship_options_json"),
                new TypeReference<ArrayList<Relationship>>() {});
        ArrayList<Relationship> selectedPeople = list(getIntent().getStringExtra("selected_relationship_options_json"),
                new TypeReference<ArrayList<Relationship>>() {});
        final ArrayList<String> generic = list(getIntent().getStringExtra("generic_options_json"),
                new TypeReference<ArrayList<String>>() {});
        ArrayList<String> selectedGeneric = list(getIntent().getStringExtra("selected_generic_options_json"),
                new TypeReference<ArrayList<String>>() {});

        ArrayList<String> rows = new ArrayList<>();
        for (Relationship r : people) {
            rows.add(r.relationship == null || r.relationship.isEmpty() ? r.name : r.name + " (" + r.relationship + ")");
        }
        rows.addAll(generic);

        final ListView listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < people.size(); i++) {
            for (Relationship s : selectedPeople) {
                if (Objects.equals(s.name, people.get(i).name) && Objects.equals(s.relationship, people.get(i).relationship)) {
                    listView.setItemChecked(i, true);
                }
            }
        }
        for (int i = 0; i < generic.size(); i++) {
            listView.setItemChecked(people.size() + i, selectedGeneric.contains(generic.get(i)));
        }

        findViewById(R.id.doneButton).setOnClickListener(v -> {
            ArrayList<Relationship> pickedPeople = new ArrayList<>();
            ArrayList<String> pickedGeneric = new ArrayList<>();
            for (int i = 0; i < listView.getCount(); i++) {
                if (!listView.isItemChecked(i)) continue;
                if (i < people.size()) pickedPeople.add(people.get(i));
                else pickedGeneric.add(generic.get(i - people.size()));
            }
            Intent result = new Intent();
            result.putExtra("selected_relationship_options_json", new SAMapper<ArrayList<Relationship>>().toJSON(pickedPeople));
            result.putExtra("selected_generic_options_json", new SAMapper<ArrayList<String>>().toJSON(pickedGeneric));
            setResult(RESULT_OK, result);
            finish();
            transitionPopVertical();
        });
    }

    private static <T> ArrayList<T> list(String json, TypeReference<ArrayList<T>> type) {
        if (json == null) return new ArrayList<>();
        ArrayList<T> list = new SAMapper<ArrayList<T>>().fromJSON(json, type);
        return list == null ? new ArrayList<>() : list;
    }
}

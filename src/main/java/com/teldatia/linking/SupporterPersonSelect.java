/*
 * Lets the user pick which known relationship to invite as a supporter, or choose someone else.
 * The relationships arrive as JSON in the starting Intent and are shown as text rows. Either
 * choice opens InviteSupporter, and only a returned result carrying popAllTheWay is passed back to
 * this screen's caller.
 */
package com.teldatia.linking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivitySupporterPersonSelectBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class SupporterPersonSelect extends RRNoDrawActivity {

	private static final int NEXT_REQUEST_CODE = 412;

	@InjectExtra("relationships_json")
	protected String relationshipsJson;
	ArrayList<Relationship> mRelationships;
	private ActivitySupporterPersonSelectBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivitySupporterPersonSelectBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupActivity("Person to link with");

		SAMapper<ArrayList<Relationship>> mapper = new SAMapper<ArrayList<Relationship>>();
		mRelationships = mapper.fromJSON(relationshipsJson, new TypeReference<ArrayList<Relationship>>() {
		});

		ArrayList<String> summaries = new ArrayList<String>();
		// Row label is the name alone when relationship is null or empty, otherwise "name
		// (relationship)", for example "Sam (Brother)".
		for (Relationship r : mRelationships) {
			if (r.relationship == null || r.relationship.isEmpty()) {
				summaries.add(r.name);
			} else {
				summaries.add(String.format("%s (%s)", r.name, r.relationship));
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.sa_simple_list_item_1, summaries);
		binding.listView.setAdapter(adapter);
		binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row index i matches mRelationships because the summaries were built from it
				// in the same order.
				Relationship selectedRelationship = mRelationships.get(i);
				doInvite(selectedRelationship);
			}
		});
		binding.someoneElseButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				doInvite(null);
			}
		});
	}

	private void doInvite(Relationship selectedRelationship) {
		Intent i = new Intent(this, InviteSupporter.class);

		// null when "Someone else" was clicked
		if (selectedRelationship != null)
			i.putExtra("selected_relationship_json", new SAMapper().toJSON(selectedRelationship));

		startActivityForResult(i, NEXT_REQUEST_CODE);

		transitionPushHorizontal();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the whole result Intent with RESULT_OK so the caller can read its extras, then
		// closes this screen too; any other result leaves it open.
		if (data != null && data.hasExtra("popAllTheWay")) {
			setResult(RESULT_OK, data);
			finish();
			transitionPopVertical();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		transitionPopVertical();
	}
}

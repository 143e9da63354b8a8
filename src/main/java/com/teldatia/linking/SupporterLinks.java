/*
 * Shows the user's linked supporters, outstanding invites and rejected invites, fetched from the
 * server, and starts the screens that invite, view or edit them. getSupporterLinksAndInvites
 * fetches the data, prepData copies the response into the member lists, and updateList flattens
 * those lists into mEntries with header rows and installs a new Adapter. A tap on a row is routed
 * by which field of its Entry is set. Results from child screens come back through
 * onActivityResult, which patches the lists in place and redraws. The invite path runs
 * inviteSupporter, then an optional name change, then doInviteSupporter; updateList expects the
 * lists already set by prepData.
 */
package com.teldatia.linking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.accountv2.AccountV2;
import com.teldatia.databinding.ActivitySupporterLinksBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.OnSingleItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;
import org.jetbrains.annotations.NotNull;

public class SupporterLinks extends RRNoDrawActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult never reads requestCode and
	 * branches only on the extras in the returned Intent.
	 */
	private static final int REQUEST_VIEW_SUPPORTER_LINK = 94;
	private static final int REQUEST_INVITE_SUPPORTER = 35;
	private static final int REQUEST_INVITE_PICK_SUPPORTER = 76;
	private static final int REQUEST_VIEW_SUPPORTER_INVITE = 56;

	/**
	 * Null until prepData runs on a server response; a null mRelationships tells doInviteSupporter
	 * the data is not loaded yet.
	 */
	ArrayList<Supporter> mSupporters;
	ArrayList<SupporterInvite> mOutstandingSupporterInvites;
	ArrayList<SupporterInvite> mRejectedSupporterInvites;
	ArrayList<Relationship> mRelationships;

	/**
	 * One list row: a header when headerText is set, otherwise a single item field is set; header
	 * rows match no branch of the click handler, so tapping them does nothing.
	 */
	class Entry {
		public String headerText;
		public Supporter supporter;
		public SupporterInvite outstandingInvite;
		public SupporterInvite rejectedInvite;
	}

	/**
	 * Row positions in the ListView index straight into this list, because updateList hands this
	 * same list to the Adapter.
	 */
	private ArrayList<Entry> mEntries = new ArrayList<Entry>();
	/**
	 * Set once the invite flow reaches doInviteSupporter; from then on every onResume refetches so
	 * that invites made in child screens appear.
	 */
	private boolean mHasInviteButtonBeenClicked = false;
	/**
	 * Overwritten by the server value in prepData, and set true when AccountV2 reports that an
	 * account exists.
	 */
	private boolean mHasAccountV2 = false;
	private ActivitySupporterLinksBinding binding;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivitySupporterLinksBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupActivity(getString(R.string.connect));

		// Both stay hidden until a fetch succeeds; requestSuccess reveals the invite button and
		// hideShowNoData decides on the text.
		binding.inviteButton.setVisibility(View.GONE);
		binding.linkingAllowsText.setVisibility(View.GONE);

		getSupporterLinksAndInvites(false);

		// Any change in the selector swaps to the clinician links screen, and this activity
		// finishes.
		binding.screenSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				navigateClinicianLinks();
			}
		});
		binding.inviteButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				inviteSupporter();
			}
		});
		binding.listView.setOnItemClickListener(new OnSingleItemClickListener() {
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rejected is checked first, then outstanding, then supporter, which decides the
				// action if an Entry had more than one field set.
				Entry e = mEntries.get(position);
				if (e.rejectedInvite != null) {
					ackRejectedInvite(e.rejectedInvite);
				} else if (e.outstandingInvite != null) {
					viewSupporterInvite(e.outstandingInvite);
				} else if (e.supporter != null) {
					viewSupporterLink(e.supporter);
				}
			}
		});
	}

	/**
	 * Starts the clinician screen in a new task and finishes this one with no animation, so the
	 * selector behaves like a tab switch.
	 */
	private void navigateClinicianLinks() {
		Intent intent = new Intent(this, RpClinicianLinks.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		startActivity(intent);
		finish();
		transitionNone();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu mn) {
		getMenuInflater().inflate(R.menu.refresh_menu, mn);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		switch (mi.getItemId()) {
			case R.id.popover_menu_item_refresh:
				refresh();
				return true;
			default:
				return super.onOptionsItemSelected(mi);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// result code of AccountV2 once an account exists
		if (resultCode == AccountV2.RESULT_ACCOUNT_EXISTS) {
			// Retries the invite now that an account exists; because mHasAccountV2 is set first,
			// inviteSupporter goes past the account screen this time.
			reloadNavBar();
			mHasAccountV2 = true;
			inviteSupporter();
		} else if (data != null && data.hasExtra("supporter_invites_json")) {
			SAMapper<ArrayList<SupporterInvite>> mapper = new SAMapper<ArrayList<SupporterInvite>>();
			ArrayList<SupporterInvite> supporterInvites = mapper.fromJSON(data.getStringExtra("supporter_invites_json"), new TypeReference<ArrayList<SupporterInvite>>() {
			});
			// One invite list from the result is split into outstanding and rejected by the
			// SupporterInvite helpers.
			mOutstandingSupporterInvites = SupporterInvite.outstandingInvites(supporterInvites);
			mRejectedSupporterInvites = SupporterInvite.rejectedInvites(supporterInvites);
			updateList();
		} else if (data != null && data.hasExtra("supporterLinkData")) {
			ObjectMapper mapper = new ObjectMapper();
			// Lenient mapping: unknown JSON fields are ignored and a single object is accepted
			// where an array is expected.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			try {
				JsonNode tree = mapper.readTree(data.getStringExtra("supporterLinkData"));
				SupporterLinksAndInvitesResponse r = mapper.readValue(tree, SupporterLinksAndInvitesResponse.class);
				prepData(r);
				updateList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (data != null && data.hasExtra("supporter_json")) {
			SAMapper<Supporter> mapper = new SAMapper<Supporter>();
			Supporter supporter = mapper.fromJSON(data.getStringExtra("supporter_json"), Supporter.class);
			replaceSupporter(supporter);
		} else if (data != null && data.hasExtra("deleted_supporter_ref")) {
			// removeSupporter redraws even when no supporter has this id.
			removeSupporter(data.getIntExtra("deleted_supporter_ref", -1));
		} else if (data != null && data.hasExtra("new_avatar_id")) {
			Integer supporterRef = data.getIntExtra("ref", -1);
			Integer newAvatarId = data.getIntExtra("new_avatar_id", -1);
			// Both extras must be non-negative; -1 is the default when either is absent, so the
			// update is skipped and nothing is redrawn.
			if (supporterRef >= 0 && newAvatarId >= 0) {
				for (Supporter s : this.mSupporters) {
					if (s.id == supporterRef) {
						s.avatarId = newAvatarId;
						updateList();
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped before the first invite attempt, since onCreate has already started a fetch.
		if (mHasInviteButtonBeenClicked) {
			getSupporterLinksAndInvites(false);
		}
	}

	private void inviteSupporter() {
		// Uses request code 1. AccountV2 answers with RESULT_ACCOUNT_EXISTS, which re-enters this
		// method with mHasAccountV2 set.
		if (!mHasAccountV2) {
			Intent i = new Intent(this, AccountV2.class);
			i.putExtra("behaveAsModalFlow", true);
			i.putExtra("overrideIntroHTML", "<p>You'll need an account to Link with Family and Friends</p>");
			startActivityForResult(i, 1);

			transitionPushVertical();
		} else {
			// With an account, a stored name must be confirmed or changed first; when no name is
			// stored the invite goes ahead directly.
			String nameOnFile = app.conf().getString("patient_name", null);
			if (nameOnFile == null) {
				doInviteSupporter();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.name_change);
				builder.setMessage(String.format(getString(R.string.name_change_message_format), nameOnFile));
				builder.setNeutralButton(R.string.change_it, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeNamePreInviteSupporter();
					}
				});
				builder.setPositiveButton(R.string.dont_change, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doInviteSupporter();
					}
				});
				safeShowDialog(builder.create());
			}
		}
	}

	/**
	 * Asks for a new name. Save is given a null listener here and its real handler is attached in
	 * onShow, once the button exists.
	 */
	private void changeNamePreInviteSupporter() {
		final View dialogView = getLayoutInflater().inflate(R.layout.prompt_for_name, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setTitle("Update Name");
		builder.setPositiveButton(getString(R.string.save), null);
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EditText t = (EditText) dialogView.findViewById(R.id.nameEdit);
						// A blank or whitespace-only name closes the dialog without saving, and
						// the invite does not go on.
						if (t.getText().toString().trim().length() == 0) {
							dialog.dismiss();
						} else {
							String name = t.getText().toString().trim();
							saveNamePreInvite(name);
							dialog.dismiss();
						}
					}
				});
			}
		});
		safeShowDialog(dialog);
	}

	/**
	 * Stores the name locally first, then sends it to the server; only a successful save goes on
	 * to doInviteSupporter, and a retry stores and sends it again.
	 */
	private void saveNamePreInvite(final String name) {
		app.conf().edit().putString("patient_name", name).apply();

		ObjectNode n = SAMapper.objectMapperInstance().createObjectNode();
		n.put("patient_name", name);

		binding.throbber.throbber.setVisibility(View.VISIBLE);
		new SAHTTPRequest<>("save_name", n, new SAHTTPDelegate<EmptyResponse>() {
			@Override
			public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
				binding.throbber.throbber.setVisibility(View.GONE);
				genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
					@Override
					public void retry() {
						saveNamePreInvite(name);
					}
				});
			}

			@Override
			public void requestSuccess(EmptyResponse response, int httpStatus) {
				binding.throbber.throbber.setVisibility(View.GONE);
				doInviteSupporter();
			}
		}, 1, EmptyResponse.class, this.app);
	}

	/**
	 * Takes one of three paths: relationships not loaded yet, known relationships to pick from, or
	 * none, which opens the invite form directly.
	 */
	private void doInviteSupporter() {
		mHasInviteButtonBeenClicked = true;

		if (mRelationships == null) {
			// Only fetches; the invite itself is not started, so the user taps invite again once
			// the list has loaded.
			getSupporterLinksAndInvites(false);
		} else if (mRelationships.isEmpty() == false) {
			Intent i = new Intent(this, SupporterPersonSelect.class);

			i.putExtra("relationships_json", new SAMapper().toJSON(mRelationships));
			startActivityForResult(i, REQUEST_INVITE_PICK_SUPPORTER);

			transitionPushVertical();
		} else {
			Intent i = new Intent(this, InviteSupporter.class);
			// Marks the invite screen as opened straight from here rather than through the person
			// picker.
			i.putExtra("popVertical", true);

			startActivityForResult(i, REQUEST_INVITE_SUPPORTER);

			transitionPushVertical();
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		getSupporterLinksAndInvites(false);
	}

	private void viewSupporterLink(Supporter s) {
		Intent i = new Intent(this, ViewSupporterLink.class);

		i.putExtra("supporter_json", new SAMapper().toJSON(s));
		startActivityForResult(i, REQUEST_VIEW_SUPPORTER_LINK);
		transitionPushVertical();
	}

	private void viewSupporterInvite(SupporterInvite si) {
		Intent i = new Intent(this, ViewSupporterLinkInvite.class);

		i.putExtra("invite_json", new SAMapper().toJSON(si));
		startActivityForResult(i, REQUEST_VIEW_SUPPORTER_INVITE);
		transitionPushVertical();
	}

	/**
	 * Rebuilds the rows from scratch: each non-empty group adds a header and then its items. For
	 * example, 2 supporters, 0 outstanding and 1 rejected give 5 rows: header, supporter,
	 * supporter, header, rejected.
	 */
	private void updateList() {
		mEntries = new ArrayList<Entry>();

		if (mSupporters.isEmpty() == false) {
			Entry supporterHeaderE = new Entry();
			supporterHeaderE.headerText = getString(R.string.linked_supporters);
			mEntries.add(supporterHeaderE);
			for (Supporter s : mSupporters) {
				Entry e = new Entry();
				e.supporter = s;
				mEntries.add(e);
			}
		}
		if (mOutstandingSupporterInvites.isEmpty() == false) {
			Entry outstandingInvitesHeaderE = new Entry();
			outstandingInvitesHeaderE.headerText = getString(R.string.outstanding_links);
			mEntries.add(outstandingInvitesHeaderE);
			for (SupporterInvite si : mOutstandingSupporterInvites) {
				Entry e = new Entry();
				e.outstandingInvite = si;
				mEntries.add(e);
			}
		}
		if (mRejectedSupporterInvites.isEmpty() == false) {
			Entry rejectedInvitesHeaderE = new Entry();
			rejectedInvitesHeaderE.headerText = getString(R.string.rejected_links);
			mEntries.add(rejectedInvitesHeaderE);
			for (SupporterInvite si : mRejectedSupporterInvites) {
				Entry e = new Entry();
				e.rejectedInvite = si;
				mEntries.add(e);
			}
		}

		// A fresh Adapter is installed on every rebuild instead of changing the old one.
		Adapter a = new Adapter(this, mEntries);
		binding.listView.setAdapter(a);
	}

	/**
	 * Inflates a new view on every getView call, ignoring convertView; headers use the section
	 * header layout and items the two-line layout, so getView does not use the layout given to
	 * super.
	 */
	public class Adapter extends ArrayAdapter<Entry> {
		private final Context context;
		private final ArrayList<Entry> entries;

		public Adapter(Context context, ArrayList<Entry> entries) {
			super(context, R.layout.questionnaires, entries);
			this.context = context;
			this.entries = entries;
		}

		@NotNull
		@Override
		public View getView(int position, View convertView, @NotNull ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Entry e = entries.get(position);
			if (e.headerText != null) {
				View listItem = inflater.inflate(R.layout.coping_tactics_list_section_header, parent, false);

				// The header layout's text view is found by its tag, not by id.
				TextView header = (TextView) listItem.findViewWithTag("heading");
				header.setText(e.headerText);

				return listItem;
			} else {
				// Empty defaults remain only if an item row had no field set.
				String name = "";
				String detail = "";

				if (e.supporter != null) {
					name = e.supporter.name;
					detail = e.supporter.relationship;
				} else if (e.outstandingInvite != null) {
					name = e.outstandingInvite.name;
					detail = e.outstandingInvite.relationship;
				} else if (e.rejectedInvite != null) {
					name = e.rejectedInvite.name;
					detail = e.rejectedInvite.relationship;
				}
				View listItem = inflater.inflate(R.layout.primary_secondary_list_entry, parent, false);
				TextView primaryTextLabel = (TextView) listItem.findViewById(R.id.primaryTextLabel);
				TextView secondaryTextLabel = (TextView) listItem.findViewById(R.id.secondaryTextLabel);

				primaryTextLabel.setText(name);
				// A null relationship shows as empty text.
				if (detail != null) {
					secondaryTextLabel.setText(detail);
				} else {
					secondaryTextLabel.setText("");
				}

				return listItem;
			}
		}
	}

	/**
	 * Replaces all state from one response; its single invite list is split in two, and
	 * mHasAccountV2 takes the server value.
	 */
	private void prepData(SupporterLinksAndInvitesResponse response) {
		mHasAccountV2 = response.hasAccountV2;
		mSupporters = response.supporters;
		mOutstandingSupporterInvites = SupporterInvite.outstandingInvites(response.supporterInvites);
		mRejectedSupporterInvites = SupporterInvite.rejectedInvites(response.supporterInvites);
		mRelationships = response.relationships;
	}

	private void hideShowNoData() {
		// Rejected invites do not count, so the message appears whenever there are no supporters
		// and no outstanding invites, even if rejected ones exist.
		boolean noData = mSupporters.isEmpty() && mOutstandingSupporterInvites.isEmpty();
		binding.linkingAllowsText.setVisibility(noData ? View.VISIBLE : View.GONE);
	}

	/**
	 * With isPoll false a delayed spinner shows and a failure offers a retry; with isPoll true
	 * both are skipped. Every call in this class passes false.
	 */
	void getSupporterLinksAndInvites(final boolean isPoll) {
		if (isPoll == false) binding.throbber.throbber.setVisibleWithDelay();
		new SAHTTPRequest<>("recovery_path/get_supporter_links_and_invites", null, new SAHTTPDelegate<SupporterLinksAndInvitesResponse>() {
			@Override
			public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
				binding.throbber.throbber.setVisibility(View.GONE);
				if (!isPoll) {
					genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
						@Override
						public void retry() {
							getSupporterLinksAndInvites(false);
						}
					});
				}
			}

			@Override
			public void requestSuccess(SupporterLinksAndInvitesResponse response, int httpStatus) {
				binding.throbber.throbber.setVisibility(View.GONE);
				prepData(response);
				binding.inviteButton.setVisibility(View.VISIBLE);
				hideShowNoData();
				updateList();
			}
		}, 0, SupporterLinksAndInvitesResponse.class, this.app);
	}

	/**
	 * Sends the invite id to acknowledge the rejection; the invite list in the reply replaces both
	 * invite lists and leaves supporters alone. A failure offers a retry with the same invite.
	 */
	private void ackRejectedInvite(final SupporterInvite invite) {
		ObjectNode n = new ObjectMapper().createObjectNode();
		n.put("id", invite.id);

		binding.throbber.throbber.setVisibility(View.VISIBLE);
		new SAHTTPRequest<>("recovery_path/ack_supporter_link_invite_rejected", n, new SAHTTPDelegate<SupporterLinksAndInvitesResponse>() {
			@Override
			public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
				binding.throbber.throbber.setVisibility(View.GONE);
				genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
					@Override
					public void retry() {
						ackRejectedInvite(invite);
					}
				});
			}

			@Override
			public void requestSuccess(SupporterLinksAndInvitesResponse response, int httpStatus) {
				binding.throbber.throbber.setVisibility(View.GONE);
				mOutstandingSupporterInvites = SupporterInvite.outstandingInvites(response.supporterInvites);
				mRejectedSupporterInvites = SupporterInvite.rejectedInvites(response.supporterInvites);
				updateList();
			}
		}, 0, SupporterLinksAndInvitesResponse.class, this.app);
	}

	/**
	 * Puts the new object at the index of the first supporter with the same id, tracked by i
	 * because the loop is a for-each; with no match the list is unchanged but still redrawn.
	 */
	void replaceSupporter(Supporter supporter) {
		int i = 0;
		for (Supporter s : mSupporters) {
			if (s.id == supporter.id) {
				mSupporters.set(i, supporter);
				break;
			}
			i++;
		}
		updateList();
	}

	/**
	 * The break right after remove matters: carrying on the for-each after a structural change
	 * would make its iterator throw ConcurrentModificationException.
	 */
	void removeSupporter(int id) {
		int i = 0;
		for (Supporter s : mSupporters) {
			if (s.id == id) {
				mSupporters.remove(i);
				break;
			}
			i++;
		}
		updateList();
	}
}

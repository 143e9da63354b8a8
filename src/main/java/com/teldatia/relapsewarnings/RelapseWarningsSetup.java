/*
 * Loads the user's warning signs from the server and shows them in their saved order with their
 * plans, offering setup or configuration and, once set up, a check-in. getData fetches the model
 * and is guarded against overlapping requests; setupView turns the model into button states and a
 * list of signs. The setup button opens the sign selection flow, and when that flow returns model
 * JSON the model is shown at once and then fetched again from the server. Check-in receives the
 * ordered list of signs rather than the whole model.
 */
package com.teldatia.relapsewarnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldatia.FailureRetryHandler;
import com.teldatia.FlavorHelper;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityRelapseWarningsSetupBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.relapsewarnings.RelapseWarningsModel.WarningSign;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class RelapseWarningsSetup extends RRNoDrawActivity
{
	private static final int REQUEST_CODE_START = 343;

	private ActivityRelapseWarningsSetupBinding binding;

	private RelapseWarningsModel mRelapseWarnings;
	/**
	 * True while a fetch is in flight; getData returns early while it is set, and both callbacks
	 * clear it.
	 */
	private boolean mRequestingRelapseWarningsData;
	/**
	 * Signs in orderedTemplateIds order, built by setupView; this list is also what checkIn sends.
	 */
	private ArrayList<WarningSign> mEntries;

	private void checkIn()
	{
		Intent intent = new Intent(this, RelapseWarningsCheckInEntry.class);
		// Serialises the list of signs, not the model; the check-in button is only shown after
		// setupView has filled mEntries.
		intent.putExtra("relapse_warnings_json", (new SAMapper()).toJSON(mEntries));
		startActivity(intent);
		transitionPushVertical();
	}

	private void getData()
	{
		if(mRequestingRelapseWarningsData)
		{
			return;
		}

		// Set before the request so a second call, e.g. from onActivityResult while onCreate's
		// fetch is running, is skipped.
		mRequestingRelapseWarningsData = true;
		binding.throbber.throbber.setVisibility(View.VISIBLE);

		new SAHTTPRequest<>(
				"relapse_warnings/relapse_warning_signs",
				null,
				new SAHTTPDelegate<RelapseWarningsModel>()
				{
					@Override
					public void requestFailed(FailureType failureType, String errorMessage, int status, HashMap<String, Object> errors)
					{
						// Cleared before offering a retry so the retried getData is not blocked by
						// the guard.
						mRequestingRelapseWarningsData = false;
						binding.throbber.throbber.setVisibility(View.GONE);

						genericNetworkFailureWithRetry(failureType, new FailureRetryHandler()
						{
							@Override
							public void retry()
							{
								getData();
							}
						});
					}

					@Override
					public void requestSuccess(RelapseWarningsModel relapseWarningsModel, int status)
					{
						binding.throbber.throbber.setVisibility(View.GONE);
						mRequestingRelapseWarningsData = false;
						mRelapseWarnings = relapseWarningsModel;
						setupView();
					}
				},
				0,
				RelapseWarningsModel.class,
				app);
	}

	private void setupView()
	{
		binding.setupButton.setVisibility(View.VISIBLE);

		// isSetup chooses between configure with check-in, and setup with the info text.
		if(mRelapseWarnings.isSetup)
		{
			binding.setupButton.setText(getString(R.string.configure));
			binding.checkInButton.setVisibility(View.VISIBLE);
			binding.hairline.setVisibility(View.VISIBLE);
			binding.infoText.setVisibility(View.GONE);
		}
		else
		{
			binding.infoText.setVisibility(View.VISIBLE);
			binding.setupButton.setText(getString(R.string.setup));
			binding.checkInButton.setVisibility(View.GONE);
			binding.hairline.setVisibility(View.GONE);
		}

		mEntries = new ArrayList<>();

		// Ids with no matching sign are skipped, so the list can be shorter than
		// orderedTemplateIds; e.g. ids [a, x, b] with no sign for x show a then b.
		for(String templateId : mRelapseWarnings.orderedTemplateIds)
		{
			WarningSign signForTemplateId = mRelapseWarnings.warningSignForTemplateId(templateId);

			if(signForTemplateId != null)
			{
				mEntries.add(signForTemplateId);
			}
		}

		Adapter adapter = new Adapter(this, mEntries);
		binding.listView.setAdapter(adapter);
	}

	private void start()
	{
		Intent intent = new Intent(this, RelapseWarningsSelectSigns.class);
		intent.putExtra("relapse_warnings_json", mRelapseWarnings.toJSON());
		startActivityForResult(intent, REQUEST_CODE_START);
		transitionPushVertical();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(data != null && data.hasExtra("relapse_warnings_json"))
		{
			String relapseWarningsJson = data.getStringExtra("relapse_warnings_json");
			// Shows the returned model at once, then getData replaces it with the server's copy;
			// the request code is not checked.
			mRelapseWarnings = RelapseWarningsModel.fromJSON(relapseWarningsJson);
			setupView();
			getData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = ActivityRelapseWarningsSetupBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupActivity(getString(R.string.warning_signs));

		// Every control starts hidden until setupView runs after the first fetch.
		binding.setupButton.setVisibility(View.GONE);
		binding.checkInButton.setVisibility(View.GONE);
		binding.hairline.setVisibility(View.GONE);
		binding.infoText.setVisibility(View.GONE);

		binding.setupButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				start();
			}
		});

		binding.checkInButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				checkIn();
			}
		});

		getData();

		// Only in that flavor, opening this screen turns on the relapse warnings menu entry
		// preference.
		if(FlavorHelper.isTeldaTia())
		{
			app.conf().edit().putBoolean("homework_enable_menu_entry_relapse_warnings", true).apply();
		}
	}

	private class Adapter extends ArrayAdapter<WarningSign>
	{
		private final Context context;
		private final ArrayList<WarningSign> entries;

		public Adapter(Context context, ArrayList<WarningSign> entries)
		{
			super(context, R.layout.questionnaires, entries);
			this.context = context;
			this.entries = entries;
		}

		@Override
		@NotNull
		public View getView(int position, View convertView, @NotNull ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			WarningSign warningSign = entries.get(position);

			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.relapse_warning_and_plan_entry, parent, false);
			}

			TextView primaryTextLabel = convertView.findViewById(R.id.primaryTextLabel);
			TextView secondaryTextLabel = convertView.findViewById(R.id.secondaryTextLabel);

			// Labels are reset and the secondary label hidden first because convertView may be a
			// recycled row that still holds another sign's text and plan.
			primaryTextLabel.setText("");
			secondaryTextLabel.setText("");
			secondaryTextLabel.setVisibility(View.GONE);

			if(warningSign.text != null)
			{
				primaryTextLabel.setText(warningSign.text);
			}

			// A plan shows only when it is non-empty; e.g. plan "Call a friend" shows "Plan: Call
			// a friend", while null or empty leaves the line hidden.
			if(warningSign.plan != null && !warningSign.plan.isEmpty())
			{
				secondaryTextLabel.setText(String.format("Plan: %s", warningSign.plan));
				secondaryTextLabel.setVisibility(View.VISIBLE);
			}

			return (convertView);
		}
	}
}

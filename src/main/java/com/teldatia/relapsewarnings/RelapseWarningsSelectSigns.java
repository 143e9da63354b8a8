/*
 * Shows every sign in the model's config as a checkbox row and tells the server as the user
 * enables, disables, adds, edits or deletes signs. Each Entry ties one sign to its row widgets and
 * sends the requests for that sign. Enable, disable and delete responses carry the server's new
 * orderedTemplateIds, which replace the model's list. Add and edit open another screen, and when
 * that screen returns model JSON the whole model and list are rebuilt. Next needs at least three
 * ordered ids before it passes the model to the ordering screen, and Back returns the model to the
 * caller.
 */
package com.teldatia.relapsewarnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRelapseWarningsSelectSignsBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.relapsewarnings.RelapseWarningsModel.WarningSign;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.ButtonBottomSheetFragment;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.node.ObjectNode;

public class RelapseWarningsSelectSigns extends RRNoDrawActivity
{
	/**
	 * Three request codes, but only REQUEST_CODE_NEXT is checked in onActivityResult; results for
	 * the other two are handled by their extras.
	 */
	private static final int REQUEST_CODE_ADD = 34;
	private static final int REQUEST_CODE_NEXT = 35;
	private static final int REQUEST_CODE_EDIT = 33;

	@InjectExtra("relapse_warnings_json") protected String relapseWarningsJson;

	/**
	 * The working model; replaced whole when a child screen returns JSON, and edited in place by
	 * Entry callbacks.
	 */
	private RelapseWarningsModel mRelapseWarnings;
	private ActivityRelapseWarningsSelectSignsBinding binding;

	/**
	 * Binds one sign to its checkbox and configure button; as an inner class its callbacks can
	 * update mRelapseWarnings, mEntries and the binding.
	 */
	class Entry
	{
		WarningSign warningSign;
		CheckBox checkBox;
		Button configureButton;

		Entry(WarningSign warningSign, CheckBox checkBox, Button configureButton)
		{
			this.warningSign = warningSign;
			this.checkBox = checkBox;
			this.configureButton = configureButton;

			// Only signs whose type is not "template" get a configure button, so built-in signs
			// can be toggled but not edited or deleted.
			this.configureButton.setVisibility(warningSign.type.equals("template") ? View.GONE : View.VISIBLE);
			// The checked state is set before the change listener is attached below, so building
			// the rows sends no enable or disable request.
			this.checkBox.setChecked(this.warningSign.enabled);
			checkBox.setText(warningSign.text);

			this.configureButton.setOnClickListener(new OnSingleClickListener()
			{
				@Override
				public void onSingleClick(View v)
				{
					configure();
				}
			});

			// Every user toggle sends a request; the sign's enabled flag changes only after the
			// server confirms it.
			this.checkBox.setOnCheckedChangeListener((compoundButton, b) -> enableDisableRelapseWarningSign(b));
		}

		public void delete()
		{
			// Shows the throbber for the request; both callbacks hide it again.
			binding.throbber.throbber.setVisibility(View.VISIBLE);

			ObjectNode paramsObject = SAMapper.objectMapperInstance().createObjectNode();
			paramsObject.put("relapse_warning_sign_id", warningSign.relapseWarningSignId);

			new SAHTTPRequest<>(
					"relapse_warnings/delete_custom_relapse_warning_sign",
					paramsObject,
					new SAHTTPDelegate<RelapseWarningsSelectSigns.WaringSignResponseWithOrderedTemplateIds>()
					{
						@Override
						public void requestFailed(FailureType failureType, String errorMessage, int status, HashMap<String, Object> errors)
						{
							binding.throbber.throbber.setVisibility(View.GONE);

							genericNetworkFailureWithRetry(failureType, new FailureRetryHandler()
							{
								@Override
								public void retry()
								{
									delete();
								}
							});
						}

						@Override
						public void requestSuccess(WaringSignResponseWithOrderedTemplateIds response, int status)
						{
							binding.throbber.throbber.setVisibility(View.GONE);
							Toast.makeText(RelapseWarningsSelectSigns.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
							// The server's order replaces the model's list first, then the sign
							// leaves config, the entry list and the screen, so next counts the ids
							// the server returned after deletion.
							RelapseWarningsSelectSigns.this.mRelapseWarnings.orderedTemplateIds = response.orderedTemplateIds;
							mRelapseWarnings.config.remove(warningSign);
							mEntries.remove(Entry.this);
							// Removes the row through the checkbox's parent, which must be the row
							// view that setupEntries added to checkboxContainer.
							binding.checkboxContainer.removeView((View)checkBox.getParent());
						}
					},
					0,
					WaringSignResponseWithOrderedTemplateIds.class,
					app);
		}

		private void configure()
		{
			ButtonBottomSheetFragment.Builder bottomSheetBuilder = new ButtonBottomSheetFragment
					.Builder(RelapseWarningsSelectSigns.this)
					.setButtonNames(new int[]{R.string.edit, R.string.delete})
					.setHasCancelButton(true)
					.setOnButtonClickedListener(buttonTag ->
					{
						// Tag 0 maps to the first button name, edit; any other tag deletes.
						if(buttonTag == 0)
						{
							edit();
						}
						else
						{
							delete();
						}
					});

			bottomSheetBuilder.show();

		}

		public void edit()
		{
			Intent intent = new Intent(RelapseWarningsSelectSigns.this, AddOrEditRelapseWarningSign.class);
			// The sign is sent as JSON for editing; a returned model JSON rebuilds the list in
			// onActivityResult.
			intent.putExtra("warning_sign_for_edit_json", warningSign.toJSON());
			startActivityForResult(intent, REQUEST_CODE_EDIT);
			transitionPushVertical();
		}

		private void enableDisableRelapseWarningSign(boolean enable)
		{
			ObjectNode paramsObject = SAMapper.objectMapperInstance().createObjectNode();

			// Signs are enabled or disabled by templateId, while delete uses relapseWarningSignId.
			paramsObject.put("template_id", warningSign.templateId);

			new SAHTTPRequest<>(
					enable ? "relapse_warnings/enable_relapse_warning_sign" :
							"relapse_warnings/disable_relapse_warning_sign",
					paramsObject,
					new SAHTTPDelegate<WaringSignResponseWithOrderedTemplateIds>()
					{
						@Override
						public void requestFailed(FailureType failureType, String errorMessage, int status, HashMap<String, Object> errors)
						{
							genericNetworkFailureWithRetry(failureType, new FailureRetryHandler()
							{
								@Override
								public void retry()
								{
									// Retries with the captured value of enable, not the
									// checkbox's current state.
									enableDisableRelapseWarningSign(enable);
								}
							});
						}

						@Override
						public void requestSuccess(WaringSignResponseWithOrderedTemplateIds response, int status)
						{
							Entry.this.warningSign.enabled = enable;
							// The server's ordered list decides what counts towards the minimum of
							// three in next.
							mRelapseWarnings.orderedTemplateIds = response.orderedTemplateIds;
						}
					},
					0,
					WaringSignResponseWithOrderedTemplateIds.class,
					app);
		}
	}

	/**
	 * Maps only the ordered_template_ids field of the enable, disable and delete responses.
	 */
	static class WaringSignResponseWithOrderedTemplateIds
	{
		@JsonProperty("ordered_template_ids") ArrayList<String> orderedTemplateIds;
	}

	private void addAnother()
	{
		Intent intent = new Intent(this, AddOrEditRelapseWarningSign.class);
		startActivityForResult(intent, REQUEST_CODE_ADD);
		transitionPushVertical();
	}

	private void next()
	{
		// Counts the ordered ids the server supplied, not ticked checkboxes; e.g. two ids shows
		// the toast and stays here, while three moves on.
		if(mRelapseWarnings.orderedTemplateIds.size() < 3)
		{
			Toast.makeText(this, "Please select or author at least three", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, RelapseWarningsOrder.class);
		intent.putExtra("relapse_warnings_json", mRelapseWarnings.toJSON());
		startActivityForResult(intent, REQUEST_CODE_NEXT);
		transitionPushHorizontal();
	}

	ArrayList<Entry> mEntries;

	private void setupEntries()
	{
		// Clears the old rows first so a rebuild after a returned result does not duplicate them;
		// mEntries is replaced for the same reason.
		binding.checkboxContainer.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEntries = new ArrayList<>();
		for(WarningSign warningSign: mRelapseWarnings.config)
		{
			View checkWithConfigLayout = inflater.inflate(R.layout.checkbox_with_configure_button, binding.checkboxContainer, false);
			CheckBox checkBox = checkWithConfigLayout.findViewById(R.id.checkBox);
			Button configureButton = checkWithConfigLayout.findViewById(R.id.configureButton);
			Entry entry = new Entry(warningSign, checkBox, configureButton);
			mEntries.add(entry);
			binding.checkboxContainer.addView(checkWithConfigLayout);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// When the ordering screen asks to go home, its intent is passed up unchanged and this
		// screen finishes too; both extras must be present.
		if(requestCode == REQUEST_CODE_NEXT && data != null && data.hasExtra("relapse_warnings_json") && data.hasExtra("go_to_home_screen"))
		{
			setResult(RESULT_OK, data);
			finish();
			transitionPopVertical();
		}
		else if(data != null && data.hasExtra("relapse_warnings_json"))
		{
			// Any other result with model JSON, from add, edit or the ordering screen's Back,
			// replaces the model and rebuilds every row.
			String relapseWarningsJson = data.getStringExtra("relapse_warnings_json");
			mRelapseWarnings = RelapseWarningsModel.fromJSON(relapseWarningsJson);
			setupEntries();
		}
	}

	@Override
	public void onBackPressed()
	{
		Intent resultIntent = new Intent();
		// Returns the current model so the setup screen can show it and then refetch.
		resultIntent.putExtra("relapse_warnings_json", mRelapseWarnings.toJSON());
		setResult(RESULT_OK, resultIntent);
		finish();
		transitionPopVertical();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = ActivityRelapseWarningsSelectSignsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupActivity(getString(R.string.warning_signs));

		// Parsed before the listeners and setupEntries, which all read mRelapseWarnings.
		mRelapseWarnings = RelapseWarningsModel.fromJSON(relapseWarningsJson);

		binding.nextButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				next();
			}
		});

		binding.addAnotherButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				addAnother();
			}
		});

		setupEntries();
	}
}

/*
 * Lets the user reorder the chosen warning signs by dragging, and keeps the server's order in step
 * with the screen. The model's orderedTemplateIds list is the one order shared by the adapter, the
 * save request, the next screen and the back result. Drags swap entries in that list in place, and
 * each finished drag posts the whole list. Next passes the model on for planning, starting at the
 * first sign, and Back hands the reordered model to the caller.
 */
package com.teldatia.relapsewarnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRelapseWarningsOrderBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.reorder.ItemReorderAdapter;
import com.teldatia.util.reorder.ReorderHelper;
import com.teldatia.util.reorder.SimpleReorderEventListener;

import java.util.Collections;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class RelapseWarningsOrder extends RRNoDrawActivity
{
	/**
	 * Request code for the planning screen; onActivityResult does not check it and handles any
	 * returned intent by its extras alone.
	 */
	private static final int REQUEST_CODE_NEXT = 3445;

	/**
	 * Model JSON from the calling screen, parsed once in onCreate; later changes live in
	 * mAdapter's model, not in this string.
	 */
	@InjectExtra("relapse_warnings_json") protected String relapseWarningsJson;

	private ActivityRelapseWarningsOrderBinding binding;
	/**
	 * Recreated by each setupEntries call; its model is the current state that next, saveOrder and
	 * onBackPressed all read.
	 */
	private Adapter mAdapter;

	/**
	 * Created once in onCreate before setupEntries, which needs it for both the adapter and the
	 * drag wiring.
	 */
	private ReorderHelper mReorderHelper;

	private void next()
	{
		Intent intent = new Intent(this, RelapseWarningsMakeAPlan.class);
		intent.putExtra("relapse_warnings_json", mAdapter.getModel().toJSON());
		// Index 0 starts planning at the first sign in the current order; e.g. ids [b, a, c] after
		// a drag start planning with b.
		intent.putExtra("relapse_warning_index", 0);
		startActivityForResult(intent, REQUEST_CODE_NEXT);
		transitionPushHorizontal();
	}

	private void saveOrder()
	{
		ObjectMapper mapper = SAMapper.objectMapperInstance();

		// Builds a body of the form {"ordered_template_ids": ["a", "b", "c"]} from the adapter's
		// model at call time, so a retry sends the order current when it runs, not the order at
		// the time of failure.
		ObjectNode paramsObject = mapper.createObjectNode();
		ArrayNode arrayNode = mapper.createArrayNode();

		for(String templateId: mAdapter.getModel().orderedTemplateIds)
		{
			arrayNode.add(templateId);
		}

		paramsObject.put("ordered_template_ids", arrayNode);

		new SAHTTPRequest<>(
				"relapse_warnings/update_ordered_template_ids",
				paramsObject,
				new SAHTTPDelegate<EmptyResponse>()
				{
					@Override
					public void requestFailed(FailureType failureType, String errorMessage, int status, HashMap<String, Object> errors)
					{
						// On network failure the shared retry handler re-runs saveOrder; success
						// needs no local work because the drag already changed the list.
						genericNetworkFailureWithRetry(failureType, new FailureRetryHandler()
						{
							@Override
							public void retry()
							{
								saveOrder();
							}
						});
					}

					@Override
					public void requestSuccess(EmptyResponse emptyResponse, int status)
					{
					}
				},
				0,
				EmptyResponse.class,
				app);
	}

	private void setupEntries(RelapseWarningsModel model)
	{
		// A fresh adapter per call, so the list shows the passed model even when setupEntries runs
		// again with a model returned from the planning screen.
		mAdapter = new Adapter(this, model, mReorderHelper);

		binding.recyclerView.setAdapter(mAdapter);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

		mReorderHelper.setAdapter(mAdapter);
		// Long-press dragging is off; drags start from the handle touch listeners that
		// WarningViewHolder sets up with this helper.
		mReorderHelper.setLongPressDragEnabled(false);
		mReorderHelper.attachRecyclerView(binding.recyclerView);
		// Posts the order once the helper reports that a reorder is done, rather than on every
		// onItemMove swap.
		mReorderHelper.setOnReorderEventListener(new SimpleReorderEventListener()
		{
			@Override
			public void reorderDone()
			{
				saveOrder();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The home-screen signal is checked first and passed up unchanged so the caller can finish
		// too; it wins over any model JSON in the same intent.
		if(data != null && data.hasExtra("go_to_home_screen"))
		{
			setResult(RESULT_OK, data);
			finish();
			transitionNone();
			return;
		}

		if(data != null && data.hasExtra("relapse_warnings_json"))
		{
			String relapseWarningsJson = data.getStringExtra("relapse_warnings_json");
			// Otherwise a returned model replaces the adapter and rebuilds the list.
			setupEntries(RelapseWarningsModel.fromJSON(relapseWarningsJson));
		}
	}

	@Override
	public void onBackPressed()
	{
		Intent resultIntent = new Intent();
		// Returns the current model, with any new order, so the select screen rebuilds from it;
		// without go_to_home_screen that screen stays open.
		resultIntent.putExtra("relapse_warnings_json", mAdapter.getModel().toJSON());
		setResult(RESULT_OK, resultIntent);
		finish();
		transitionPopHorizontal();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = ActivityRelapseWarningsOrderBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupActivity("Warning Signs");

		// Must exist before setupEntries, which hands it to the adapter and configures it.
		mReorderHelper = new ReorderHelper();

		RelapseWarningsModel relapseWarningsModel = RelapseWarningsModel.fromJSON(relapseWarningsJson);

		binding.nextButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				next();
			}
		});

		setupEntries(relapseWarningsModel);
	}

	/**
	 * Adapter positions index orderedTemplateIds, and each row's text comes from looking that id
	 * up in the model.
	 */
	static class Adapter extends RecyclerView.Adapter<WarningViewHolder> implements ItemReorderAdapter
	{
		private Context mContext;
		private RelapseWarningsModel mRelapseWarningsModel;
		private ReorderHelper mReorderHelper;

		Adapter(Context context, RelapseWarningsModel relapseWarningsModel, ReorderHelper reorderHelper)
		{
			mContext = context;
			mRelapseWarningsModel = relapseWarningsModel;
			mReorderHelper = reorderHelper;
		}

		public RelapseWarningsModel.WarningSign getItem(int position)
		{
			// Each ordered id must match a sign in the model, since onBindViewHolder reads .text
			// from the result directly.
			String templateId = mRelapseWarningsModel.orderedTemplateIds.get(position);
			return mRelapseWarningsModel.warningSignForTemplateId(templateId);
		}

		@Override
		public int getItemCount()
		{
			return mRelapseWarningsModel.orderedTemplateIds.size();
		}

		public RelapseWarningsModel getModel()
		{
			return mRelapseWarningsModel;
		}

		@Override
		public void onItemMove(int fromPosition, int toPosition)
		{
			// Swaps the two ids in the model's own list, so the new order is what saveOrder, next
			// and onBackPressed read; e.g. [a, b, c] moved from 0 to 1 becomes [b, a, c].
			Collections.swap(mRelapseWarningsModel.orderedTemplateIds, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public void onBindViewHolder(@NonNull WarningViewHolder holder, int position)
		{
			holder.bind(getItem(position).text);
		}

		@NonNull
		@Override
		public WarningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			View view;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(
					R.layout.drag_handle_primary_seconday_entry,
					parent,
					false);

			return new RelapseWarningsOrder.WarningViewHolder(view, mReorderHelper);
		}

		/**
		 * Has no effect; rows look the same in and out of reorder mode.
		 */
		@Override
		public void setReorderMode(boolean isReorderMode)
		{
		}
	}

	static class WarningViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView dragHandle;
		private TextView primaryTextView;

		/**
		 * The secondary label is hidden because rows show only the sign text; a null helper leaves
		 * the handle without a drag listener.
		 */
		public WarningViewHolder(@NonNull View itemView, ReorderHelper reorderHelper)
		{
			super(itemView);
			dragHandle = itemView.findViewById(R.id.drag_handle);
			primaryTextView = itemView.findViewById(R.id.primaryTextLabel);
			TextView secondaryButton = itemView.findViewById(R.id.secondaryTextLabel);
			secondaryButton.setVisibility(View.GONE);

			if(reorderHelper != null)
			{
				dragHandle.setOnTouchListener(reorderHelper.getReorderHandleTouchListener(this));
			}
		}

		public void bind(String warningSignText)
		{
			primaryTextView.setText(warningSignText);
		}
	}
}

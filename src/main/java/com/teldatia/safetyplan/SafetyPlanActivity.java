/*
 * Hosts the safety-plan screens in `R.id.fragment_container` and carries out the actions its
 * fragments request through `SafetyPlanEventListener`: dialing, texting, mapping an address and
 * opening the `SafetyPlanParentDialogFragment` editor. `onCreate` picks the layout from the
 * optional `view_only` extra, hands that flag to `SafetyPlanViewModel`, and observes the plan.
 * Each emitted value swaps in the intro fragment when there is no plan data and the plan fragment
 * otherwise. Because the view model can emit a cached plan before the server's, the container
 * fragment may be replaced more than once. Load failures hide the throbber and offer a retry that
 * calls `refreshSafetyPlan`.
 */
package com.teldatia.safetyplan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.safetyplan.dialogfragment.SafetyPlanDialogType;
import com.teldatia.safetyplan.dialogfragment.SafetyPlanParentDialogFragment;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.util.CopyTextToClipboardUtil;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

public class SafetyPlanActivity extends RRNoDrawActivity implements SafetyPlanEventListener {
	public static final String VIEW_ONLY_EXTRA = "view_only";
	/**
	 * Starts as false; `onCreate`, `showPlanFragment` and `onBackPressed` all branch on it.
	 */
	@InjectExtra(value = VIEW_ONLY_EXTRA, optional = true)
	Boolean mIsViewOnly = false;
	
	private void showIntroFragment() {
		SafetyPlanIntroFragment introFragment = new SafetyPlanIntroFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, introFragment).commit();
	}
	
	private void showPlanFragment() {
		Fragment planFragment = new ViewSafetyPlanFragment();
		Bundle args = new Bundle();
		// The argument is only put when true, so in the editable case the plan fragment gets an
		// empty bundle with no `view_only` key.
		if (mIsViewOnly) {
			args.putBoolean(SafetyPlanActivity.VIEW_ONLY_EXTRA, mIsViewOnly);
		}
		planFragment.setArguments(args);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, planFragment).commit();
	}
	
	@Override
	public void callNumber(String number) {
		// `ACTION_DIAL` opens a dialer with the number filled in rather than placing the call.
		// When no app resolves the intent, a toast is shown and the number is offered for copying
		// instead.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.unable_to_find_app_for_calling, Toast.LENGTH_SHORT).show();
			CopyTextToClipboardUtil.showDialog(this, number);
		}
	}
	
	@Override
	public void createASafetyPlan() {
		Bundle args = new Bundle();
		// Starts creation at the `WARNING_SIGNS` step, passed as the enum ordinal, and sets
		// `show_next_arg`, which `showEditDialog` never sets.
		args.putInt("dialog_type", SafetyPlanDialogType.WARNING_SIGNS.ordinal());
		args.putBoolean("show_next_arg", true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		SafetyPlanParentDialogFragment dialogFragment = new SafetyPlanParentDialogFragment();
		dialogFragment.setArguments(args);
		dialogFragment.show(ft, "safety_plan_dialog");
	}
	
	@Override
	public void mapAddress(String address) {
		// A null address returns with no feedback. The navigation intent is limited to one
		// package, and when that package cannot handle it the call also does nothing.
		if (address == null) {
			return;
		}
		Uri gmmIntentUri = Uri.parse("google.navigation:q=" + address);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		if (mapIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(mapIntent);
		}
	}
	
	@Override
	public void messageNumber(String number) {
		// Same fallback as `callNumber`, but with an `sms` URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.unable_to_find_app_for_texting, Toast.LENGTH_SHORT).show();
			CopyTextToClipboardUtil.showDialog(this, number);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The vertical pop transition runs only for the view-only entry, after the default back
		// handling.
		if (mIsViewOnly) {
			transitionPopVertical();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view-only screen uses the layout without navigation.
		setContentView(mIsViewOnly ? R.layout.activity_fragment : R.layout.activity_fragment_with_nav);
		setupActivity(getString(R.string.safety_plan));
		final SafetyPlanViewModel viewModel = ViewModelProviders.of(this, new RecoveryPathViewModelFactory(this)).get(SafetyPlanViewModel.class);
		// Stores the flag in the activity-scoped view model, where `isViewOnly` returns it.
		viewModel.setIsViewOnly(mIsViewOnly);
		
		// Stays visible until either the plan observer or the failure observer below fires.
		throbber.setVisibility(View.VISIBLE);
		viewModel.getSafetyPlan().observe(this, new Observer<SafetyPlanModel>() {
			@Override
			public void onChanged(@Nullable SafetyPlanModel safetyPlanModel) {
				throbber.setVisibility(View.GONE);
				// A null plan or one without data gets the intro; every emission replaces whatever
				// fragment the container held.
				if (safetyPlanModel == null || !safetyPlanModel.hasData()) {
					showIntroFragment();
				} else {
					showPlanFragment();
				}
			}
		});
		
		viewModel.loadFailure.observe(this, new Observer<SAHTTPDelegate.FailureType>() {
			@Override
			public void onChanged(@Nullable SAHTTPDelegate.FailureType failureType) {
				throbber.setVisibility(View.GONE);
				// The retry only reloads the plan, and its result arrives through the same two
				// observers.
				genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
					@Override
					public void retry() {
						viewModel.refreshSafetyPlan();
					}
				});
			}
		});
	}
	
	@Override
	public void showEditDialog(SafetyPlanDialogType dialogType) {
		Bundle args = new Bundle();
		// Uses the type's `getInt` value and no `show_next_arg`, unlike `createASafetyPlan`; both
		// show under the same tag.
		args.putInt("dialog_type", dialogType.getInt());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		SafetyPlanParentDialogFragment dialogFragment = new SafetyPlanParentDialogFragment();
		dialogFragment.setArguments(args);
		dialogFragment.show(ft, "safety_plan_dialog");
	}
}

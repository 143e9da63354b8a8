/*
 * Activity that hosts the refusal log form, wiring its fragment, a RefusalLogEntryViewModel and a
 * RelationshipsViewModel. onCreate picks the log time: the edited log's own time, a passed
 * entryDate, or now. It also registers two result launchers, and it finishes with the edited id
 * once the view model reports one. The listener callbacks open the people picker, a single-choice
 * picker and the GIF post-log screen. Picker results flow back through the launchers into the view
 * models.
 */
package com.teldatia.refusal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.recoverypath.PeopleSelectList;
import com.teldatia.R;
import com.teldatia.binding.InjectExtra;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.RefusalLog;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.logentry.BaseLogEntry;
import com.teldatia.logentry.HasQuestionConfig;
import com.teldatia.logentry.LogEntryFragment;
import com.teldatia.logentry.questionconfig.LogQuestionConfig;
import com.teldatia.relationships.RelationshipsViewModel;
import com.teldatia.stool.GifPostLog;
import com.teldatia.triggered.SingleSelectList;
import com.teldatia.util.LiveDataUtils;
import com.teldatia.viewmodel.AllFlavorsViewModelFactory;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;
import com.teldatia.viewmodel.RequestState;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.type.TypeReference;

public class RefusalLogEntry extends BaseLogEntry implements
    HasQuestionConfig,
    RefusalLogEntryEventListener {

  private static final String TAG = "RefusalLogEntry";

  /**
   * Sent as the tag extra to the single-select screen and read back from its result to tell a
   * location choice from an activity choice. UNKNOWN is the fallback when the tag is missing.
   */
  public static final int REQUEST_CODE_UNKNOWN = -1;
  public static final int REQUEST_CODE_LOCATION = 10;
  public static final int REQUEST_CODE_ACTIVITY = 11;

  /**
   * Time when this refusal occurred. For a new log, we'll usually use the current time, except
   * for the case where an entryDate is passed to us.
   */
  @InjectExtra(value = "entryDate", optional = true)
  protected Date entryDate;

  @InjectExtra(value = "editIdentifier", optional = true)
  protected BaseModelIdentifier editIdentifier;

  private RefusalLogEntryFragment mLogEntryFragment;
  private RefusalLogEntryViewModel mLogViewModel;
  private RelationshipsViewModel mRelationshipsViewModel;
  private ActivityResultLauncher<Intent> mPeopleSelectListLauncher;
  private ActivityResultLauncher<Intent> mSingleSelectLauncher;

  @Override
  public LogQuestionConfig createConfig() {
    return new RefusalLogQuestionConfig(this);
  }

  @Override
  protected LogEntryFragment getLogEntryFragment() {
    // Created on first call and reused, so every call returns the same fragment instance.
    if (mLogEntryFragment == null) {
      mLogEntryFragment = new RefusalLogEntryFragment();
    }
    return mLogEntryFragment;
  }

  @Override
  public boolean onMenuItemSelected(MenuItem menuItem) {
    // Returning false leaves menu items unhandled here.
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both view models are scoped to this activity through ViewModelProvider, so they outlive
    // configuration changes.
    mLogViewModel = new ViewModelProvider(
        this,
        new RecoveryPathViewModelFactory(this)
    ).get(RefusalLogEntryViewModel.class);
    mRelationshipsViewModel = new ViewModelProvider(
        this,
        new AllFlavorsViewModelFactory(this)
    ).get(RelationshipsViewModel.class);
    if (isEdit()) {
      // If we're editing an existing refusal log, set the edit identifier so that the backend
      // will know which log we're editing, then observe the log to update the date.
      mLogViewModel.setEditIdentifier(editIdentifier);
      // Each emission of the edit log overwrites the time with that log's local time.
      mLogViewModel.getEditLog().observe(this, log -> mLogViewModel.setWhen(log.localtime()));
    } else {
      if (entryDate == null) {
        mLogViewModel.setWhen(new Date());
      } else {
        mLogViewModel.setWhen(entryDate);
        // Don't allow user to change the time when an entry date was passed in.
        mLogViewModel.setShowWhenSelector(false);
      }
    }

    // Result launchers have to be registered before the activity starts. That is why both are
    // created in onCreate and only launched later.
    mPeopleSelectListLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // These extra keys match the ones sent in switchToPeopleSelectList. The JSON is parsed
            // back into the relationship list and the generic option list.
            String selectedOptionsJson = data.getStringExtra(
                "selected_relationship_options_json");
            String selectedGenericOptionsJson = data.getStringExtra(
                "selected_generic_options_json");
            ArrayList<Relationship> sel = new SAMapper<ArrayList<Relationship>>().fromJSON(
                selectedOptionsJson,
                new TypeReference<ArrayList<Relationship>>() {
                }
            );
            ArrayList<String> selGeneric = new SAMapper<ArrayList<String>>().fromJSON(
                selectedGenericOptionsJson,
                new TypeReference<ArrayList<String>>() {
                }
            );
            mRelationshipsViewModel.setSelectedRelationships(sel, selGeneric);
          }
        }
    );

    mSingleSelectLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // The echoed tag tells which picker this result belongs to; an unrecognized or missing
            // tag is only logged.
            int requestCode = data.getIntExtra("tag", REQUEST_CODE_UNKNOWN);
            switch (requestCode) {
              case REQUEST_CODE_LOCATION:
                mLogViewModel.setLocation(data.getStringExtra("option"));
                break;
              case REQUEST_CODE_ACTIVITY:
                mLogViewModel.setActivity(data.getStringExtra("option"));
                break;
              default:
                Log.d(TAG, "Unknown single select type: " + requestCode);
            }
          }
        }
    );

    // Runs when the view model publishes a saved edit's id; the id goes to setResult and the
    // screen closes.
    mLogViewModel.editedLogId().observe(this, editLogId -> {
      setResult(editLogId);
      finish();
    });
  }

  @Override
  public void switchToPeopleSelectList() {
    // Removing earlier observers first keeps repeated calls from stacking observers and showing
    // the error toast more than once.
    mRelationshipsViewModel.getRelationshipsRequestState().removeObservers(this);
    mRelationshipsViewModel.getRelationshipsRequestState().observe(this, state -> {
      if (!state.isSuccess) {
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
      }
    });
    // The intent is built inside the callback, so the picker opens only once relationship options
    // are delivered. The current selections go along as well, and all four lists travel as JSON
    // strings.
    LiveDataUtils.observeOnce(
        this,
        mRelationshipsViewModel.getRelationships(),
        relationshipOptions -> {
          Intent intent = new Intent(RefusalLogEntry.this, PeopleSelectList.class);
          intent.putExtra(
              "relationship_options_json",
              new SAMapper().toJSON(relationshipOptions)
          );
          intent.putExtra(
              "selected_relationship_options_json",
              new SAMapper().toJSON(
                  mRelationshipsViewModel.getSelectedRelationships()
              )
          );
          intent.putExtra(
              "generic_options_json",
              new SAMapper().toJSON(mRelationshipsViewModel.getGenericRelationshipOptions())
          );
          intent.putExtra(
              "selected_generic_options_json",
              new SAMapper().toJSON(
                  mRelationshipsViewModel.getSelectedGenericRelationships()
              )
          );
          mPeopleSelectListLauncher.launch(intent);
          transitionPushVertical();
        }
    );
  }

  @Override
  public void switchToPostLog(String mainActionTitle, Integer logId) {
  }

  @Override
  public void switchToPostLog(String mainActionTitle, String firstGifUrl) {
    Intent postLogIntent = new Intent(RefusalLogEntry.this, GifPostLog.class);
    // Names the action the GIF screen uses to get further GIFs, and hides its adjust button.
    postLogIntent.putExtra(
        "get_next_gif_action",
        "get_next_high_five_gif_url"
    );
    postLogIntent.putExtra("screen_title", getString(R.string.refusal));
    postLogIntent.putExtra("hide_adjust_button", true);
    if (firstGifUrl != null) {
      postLogIntent.putExtra("first_gif_url", firstGifUrl);
    }
    // finish removes this form from the back stack, so leaving the GIF screen does not return to
    // it.
    startActivity(postLogIntent);
    transitionNone();
    finish();
  }

  @Override
  public void switchToSingleSelect(ArrayList<String> options, int requestCode) {
    Intent intent = new Intent(RefusalLogEntry.this, SingleSelectList.class);
    // The request code travels as the tag extra and comes back in the result, where
    // mSingleSelectLauncher uses it to route the choice.
    intent.putExtra("options_json", new SAMapper().toJSON(options));
    intent.putExtra("tag", requestCode);
    mSingleSelectLauncher.launch(intent);
  }
}

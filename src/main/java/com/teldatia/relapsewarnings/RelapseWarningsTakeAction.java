/*
 * Shows the Take Action screen for relapse warning signs. onCreate parses the selected signs from
 * a JSON extra and keeps those with a non-empty plan, then setupEntries builds the list: fixed
 * action rows first, then the plan rows. Tapping a row with an actionId runs takeAction, which
 * opens the SMS app, the clinician messages screen or the flavor's helpline screen; the last two
 * also finish this activity. setupEntries needs both the binding and mWarningSignsWithPlans to
 * exist, which is why onCreate calls it last.
 */
package com.teldatia.relapsewarnings;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRelapseWarningsTakeActionBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.messages.ClinicianMessages;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.OnSingleItemClickListener;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;
import org.jetbrains.annotations.NotNull;

public class RelapseWarningsTakeAction extends RRNoDrawActivity {

  private ActivityRelapseWarningsTakeActionBinding binding;

  /**
   * JSON array of warning signs taken from the launching intent; it is parsed once in onCreate.
   */
  @InjectExtra(value = "selected_relapse_warnings_json", optional = true)
  private String selectedRelapseWarningsJson;
  private ArrayList<RelapseWarningsModel.WarningSign> mSelectedWarningSigns;
  /**
   * Subset of mSelectedWarningSigns whose plan text is non-empty; it drives both the plan header
   * and the plan rows.
   */
  private ArrayList<RelapseWarningsModel.WarningSign> mWarningSignsWithPlans;

  /**
   * Shared by the adapter and the item click listener, so a clicked position indexes the same
   * Entry that was drawn.
   */
  ArrayList<Entry> mEntries;

  /**
   * One list row. The adapter picks the layout from which field is set: headerText gives a section
   * header, actionId gives an icon row, and neither gives a plain text row.
   */
  static class Entry {

    public String text;
    public String headerText;
    public String actionId;
    public int iconResource;
  }

  /**
   * Closes with RESULT_OK and a popAllTheWay extra for the caller to read, then calls
   * transitionNone after finish.
   */
  private void finishUp() {
    Intent result = new Intent();
    result.putExtra("popAllTheWay", true);
    setResult(RESULT_OK, result);
    finish();
    transitionNone();
  }

  /**
   * convertView is ignored, so every call inflates one of three layouts anew.
   */
  public class Adapter extends ArrayAdapter<Entry> {

    private final Context context;
    private final ArrayList<Entry> entries;

    public Adapter(
        Context context,
        ArrayList<Entry> entries
    ) {
      super(context, R.layout.questionnaires, entries);
      this.context = context;
      this.entries = entries;
    }

    @Override
    public @NotNull View getView(
        int position,
        View convertView,
        @NotNull ViewGroup parent
    ) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      Entry entry = entries.get(position);

      // The header check comes first because a header Entry has no actionId and would otherwise
      // fall through to the plain text branch.
      if (entry.headerText != null) {
        View sectionHeaderView = inflater.inflate(
            R.layout.coping_tactics_list_section_header,
            parent,
            false
        );
        TextView heading = sectionHeaderView.findViewWithTag("heading");
        heading.setText(entry.headerText);
        return sectionHeaderView;
      } else if (entry.actionId != null) {
        View row = inflater.inflate(R.layout.list_entry_image_and_text, parent, false);
        TextView textView = row.findViewById(R.id.textView);
        ImageView imageView = row.findViewById(R.id.imageView);
        textView.setText(entry.text);
        imageView.setImageResource(entry.iconResource);
        // Tints the icon with the theme's primary colour; SRC_ATOP keeps the icon's alpha shape.
        imageView.setColorFilter(
            getResources().getColor(R.color.theme_color_primary),
            PorterDuff.Mode.SRC_ATOP
        );
        return row;
      } else {
        View row = inflater.inflate(R.layout.list_entry_text, parent, false);
        TextView textView = row.findViewById(R.id.textView);
        textView.setText(entry.text);
        return row;
      }
    }
  }

  private void setupEntries() {
    mEntries = new ArrayList<>();
    // The team message row appears only when the is_linked2 config flag is true; a missing flag
    // counts as false.
    if (app.conf().getBoolean("is_linked2", false)) {
      Entry entry = new Entry();
      entry.actionId = "message_team";
      entry.text = "Message a member of your recovery team";
      entry.iconResource = R.drawable.take_action_team_message;
      mEntries.add(entry);
    }

    Entry entry = new Entry();
    entry.actionId = "message_supporters";
    entry.text = getString(R.string.reach_out_loved_one);
    entry.iconResource = R.drawable.take_action_message;
    mEntries.add(entry);

    Entry helplineEntry = new Entry();
    helplineEntry.actionId = "call_helpline";
    helplineEntry.text = "Call a helpline";
    helplineEntry.iconResource = R.drawable.take_action_phone_support;
    mEntries.add(helplineEntry);

    // The header is added only when a plan follows it. Example: if the account is linked and two
    // signs are selected, one with an empty plan, the list has three action rows, the header and
    // one plan row, so five entries.
    if (!mWarningSignsWithPlans.isEmpty()) {
      Entry planHeaderEntry = new Entry();
      planHeaderEntry.headerText = "Review your plan";
      mEntries.add(planHeaderEntry);
    }

    // Plan rows have no actionId, so the click listener set in onCreate ignores them.
    for (RelapseWarningsModel.WarningSign warningSign : mWarningSignsWithPlans) {
      Entry planEntry = new Entry();
      planEntry.text = warningSign.plan;
      mEntries.add(planEntry);
    }

    Adapter adapter = new Adapter(this, mEntries);
    binding.listView.setAdapter(adapter);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    transitionPopHorizontal();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityRelapseWarningsTakeActionBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setupActivity("Take Action");

    // The TypeReference keeps the generic element type, so Jackson builds WarningSign objects
    // rather than maps.
    mSelectedWarningSigns = new SAMapper<ArrayList<RelapseWarningsModel.WarningSign>>()
        .fromJSON(
            selectedRelapseWarningsJson, new TypeReference<ArrayList<RelapseWarningsModel.WarningSign>>() {}
        );

    mWarningSignsWithPlans = new ArrayList<>();
    for (RelapseWarningsModel.WarningSign warningSign : mSelectedWarningSigns) {
      // TextUtils.isEmpty treats both a null plan and an empty one as having no plan.
      if (!TextUtils.isEmpty(warningSign.plan)) {
        mWarningSignsWithPlans.add(warningSign);
      }
    }

    binding.listView.setOnItemClickListener(
        new OnSingleItemClickListener() {
          @Override public void onSingleItemClick(
              AdapterView<?> parent,
              View view,
              int position,
              long id
          ) {
            // Header and plan rows have a null actionId and do nothing when tapped.
            String actionId = mEntries.get(position).actionId;
            if (actionId != null) {
              takeAction(actionId);
            }
          }
        }
    );

    binding.closeButton.setOnClickListener(
        new OnSingleClickListener() {
          @Override public void onSingleClick(View v) {
            finishUp();
          }
        }
    );
    setupEntries();
  }

  private void takeAction(String actionId) {
    if ("message_supporters".equals(actionId)) {
      Intent sendIntent = new Intent(Intent.ACTION_VIEW);
      sendIntent.setData(Uri.parse("sms:"));
      // resolveActivity checks that some app handles the sms: scheme. Starting an unresolved
      // intent would throw ActivityNotFoundException, so a toast is shown instead.
      if (sendIntent.resolveActivity(getPackageManager()) != null) {
        startActivity(sendIntent);
      } else {
        Toast.makeText(this, R.string.unable_to_find_app_for_texting, Toast.LENGTH_SHORT).show();
      }
    } else if ("message_team".equals(actionId)) {
      Intent intent = new Intent(this, ClinicianMessages.class);
      // NEW_TASK together with TASK_ON_HOME starts the messages screen in a task that returns to
      // home. This activity then finishes so it does not stay behind.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      startActivity(intent);
      finish();
      transitionNone();
    } else if ("call_helpline".equals(actionId)) {
      // The helpline screen class comes from the flavor config, so each build variant supplies its
      // own.
      Intent helplineIntent = new Intent(
          this,
          FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HELPLINE)
      );
      helplineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      startActivity(helplineIntent);
      finish();
      transitionNone();
    }
  }


}

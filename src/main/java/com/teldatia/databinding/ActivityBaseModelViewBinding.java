/*
 * Binds the log detail layout, which has a header, a section container, edit and delete buttons,
 * and a throbber. bind looks up each child in order and builds the binding only when all are
 * found. On the first missing view it breaks out of the labeled block, and the id it tried names
 * that view in a NullPointerException. inflate builds the layout, adds it to a parent when asked,
 * and then calls bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/** Views of activity_base_model_view (log detail screens). */
public final class ActivityBaseModelViewBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final TextView headerText;
  @NonNull public final LinearLayout sectionContainer;
  @NonNull public final Button editButton;
  @NonNull public final Button deleteButton;
  @NonNull public final ThrobberBinding throbber;

  /**
   * Receives views already checked by bind, so the constructor only stores them.
   */
  private ActivityBaseModelViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerText,
      @NonNull LinearLayout sectionContainer, @NonNull Button editButton, @NonNull Button deleteButton,
      @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.sectionContainer = sectionContainer;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseModelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseModelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when asked, so the view is attached at most once.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base_model_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseModelViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the view that was missing. For
    // example, with no deleteButton the throbber is never looked up and the message names
    // deleteButton.
    missingId: {
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) break missingId;
      id = R.id.sectionContainer;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) break missingId;
      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) break missingId;
      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) break missingId;
      id = R.id.throbber;
      // Looked up as a plain View and wrapped by ThrobberBinding.bind only once every view has
      // been found.
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) break missingId;
      // The root is cast to RelativeLayout, so bind needs a root of that type.
      return new ActivityBaseModelViewBinding((RelativeLayout) rootView, headerText, sectionContainer,
          editButton, deleteButton, ThrobberBinding.bind(throbber));
    }
    // Reached only through a break. It turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

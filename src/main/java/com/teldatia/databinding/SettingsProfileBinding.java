/*
 * Binds the settings_profile layout so callers read its views from fields instead of looking them
 * up. The static inflate methods build the view tree and then hand it to bind. bind runs the
 * private constructor, which finds each child by id once and keeps it in a public final field, and
 * getRoot returns the outer RelativeLayout. The nested throbber is wrapped in its own
 * ThrobberBinding.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class SettingsProfileBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final EditText firstName;
  public final EditText lastName;
  public final EditText age;
  public final EditText location;
  public final RadioGroup genderMaleFemale;
  public final ImageView avatar;
  public final Button resyncButton;
  public final Button requestAllDataButton;
  public final LinearLayout marketingConsentContainer;
  public final TextView marketingConsentValue;
  public final Button marketingConsentButton;
  public final ThrobberBinding throbber;

  private SettingsProfileBinding(View root) {
    // The root must be a RelativeLayout; any other root type throws ClassCastException here.
    rootView = (RelativeLayout) root;
    // These lookups are not checked, so an id that is absent from the layout leaves its field
    // null.
    firstName = root.findViewById(R.id.firstName);
    lastName = root.findViewById(R.id.lastName);
    age = root.findViewById(R.id.age);
    location = root.findViewById(R.id.location);
    genderMaleFemale = root.findViewById(R.id.genderMaleFemale);
    avatar = root.findViewById(R.id.avatar);
    resyncButton = root.findViewById(R.id.resyncButton);
    requestAllDataButton = root.findViewById(R.id.requestAllDataButton);
    marketingConsentContainer = root.findViewById(R.id.marketingConsentContainer);
    marketingConsentValue = root.findViewById(R.id.marketingConsentValue);
    marketingConsentButton = root.findViewById(R.id.marketingConsentButton);
    // The view with id throbber is wrapped by ThrobberBinding, whose root is that view itself.
    throbber = ThrobberBinding.bind(root.findViewById(R.id.throbber));
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SettingsProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added afterwards, so the returned binding's root
    // is the inflated view in both cases. attachToParent true needs a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsProfileBinding bind(View root) {
    return new SettingsProfileBinding(root);
  }
}

/*
 * Hosts a full-screen dialog whose body is a stack of child fragment pages, each tagged with its
 * PlaceDialogType name. The add form is pushed first in onViewCreated. switchFragment hides the
 * current page and adds a new one on top, while popFragment removes the current page, shows the
 * tagged target again and merges the returned bundle into the target's arguments. mCurrentType
 * records which page is visible and drives both Back handling and currentPage lookups. The form's
 * final bundle arrives in onResult, which becomes an add, edit or delete call on the hosting
 * activity depending on whether an edit place was given to create.
 */
package com.teldatia.placesToAvoid.add;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.R;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.placesToAvoid.PlacesManager;
import com.teldatia.util.dialog.RRDialogChildFragment;

/**
 * The add/edit place dialog. Its pages (add form, set location, message pickers) report through
 * RRDialogChildFragment.Listener; the form's result goes to the activity's
 * AddPlacesToAvoidListener.
 */
public class AddPlaceParentDialogFragment extends DialogFragment
    implements RRDialogChildFragment.Listener<AddPlaceParentDialogFragment.PlaceDialogType> {

  /**
   * Argument key for the place to edit, where a null value means adding a new place. The same key
   * carries that place into the add form's bundle.
   */
  static final String EDIT_PLACE_ARG = "edit_place_arg";
  /**
   * Result-bundle keys that onResult reads: the parcelled place and a delete flag.
   */
  static final String PLACE_RESULT = "place";
  static final String DELETE_RESULT = "delete";

  public enum PlaceDialogType { ADD_PLACE, SET_LOCATION, SUGGEST_MESSAGE }

  /**
   * Set only by create and not kept in arguments, so it is null after the framework recreates the
   * fragment, and onCreate then dismisses.
   */
  private PlacesManager mPlacesManager;
  /**
   * The place being edited, or null when adding; onResult uses it to choose between addNewPlace
   * and editPlace.
   */
  private PlaceToAvoid mEditPlace;
  /**
   * The type of the visible page. It stays null until the first switchFragment, and currentPage
   * returns null while it is null.
   */
  private PlaceDialogType mCurrentType;

  /**
   * Add mode: the edit place is null.
   */
  public static AddPlaceParentDialogFragment create(PlacesManager placesManager) {
    return create(placesManager, null);
  }

  /**
   * The manager goes into a field directly, while the place goes through arguments so that it
   * survives recreation.
   */
  public static AddPlaceParentDialogFragment create(PlacesManager placesManager, PlaceToAvoid placeToAvoid) {
    AddPlaceParentDialogFragment fragment = new AddPlaceParentDialogFragment();
    fragment.mPlacesManager = placesManager;
    Bundle args = new Bundle();
    args.putParcelable(EDIT_PLACE_ARG, placeToAvoid);
    fragment.setArguments(args);
    return fragment;
  }

  PlacesManager getPlacesManager() {
    return mPlacesManager;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Full-screen style with no title; getTheme in onCreateDialog returns this theme.
    setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    // Null in add mode.
    mEditPlace = requireArguments().getParcelable(EDIT_PLACE_ARG);
    // The manager cannot be restored after the process is recreated.
    if (mPlacesManager == null) {
      dismissAllowingStateLoss();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // Subclassed so that Back can step between pages instead of always closing the dialog.
    return new Dialog(requireContext(), getTheme()) {
      @Override
      public void onBackPressed() {
        // Back on the add form closes the whole dialog. On any other page it returns to the add
        // form with an empty result, so the form's arguments gain nothing.
        if (mCurrentType == PlaceDialogType.ADD_PLACE) {
          dismiss();
        } else {
          popFragment(PlaceDialogType.ADD_PLACE, new Bundle());
        }
      }
    };
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_add_place, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The add form is pushed only on a fresh start that has a manager; without a manager the
    // dialog is already being dismissed.
    if (savedInstanceState == null && mPlacesManager != null) {
      Bundle args = new Bundle();
      args.putParcelable(EDIT_PLACE_ARG, mEditPlace);
      // The edit place is copied into a new bundle, so the form receives null in add mode.
      switchFragment(PlaceDialogType.ADD_PLACE, args);
    }
  }

  @Override
  public void switchFragment(PlaceDialogType type) {
    switchFragment(type, new Bundle());
  }

  /** The add form stays under the other pages; those are made anew each time. */
  @Override
  public void switchFragment(PlaceDialogType type, Bundle args) {
    // Any type other than SET_LOCATION or SUGGEST_MESSAGE, which here means ADD_PLACE, gets the
    // add form.
    Fragment page;
    switch (type) {
      case SET_LOCATION:
        page = new SetLocationFragment();
        break;
      case SUGGEST_MESSAGE:
        page = new SuggestMessageFragment();
        break;
      default:
        page = new AddPlaceFragment();
    }
    page.setArguments(args);
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    // Looked up before the add, so the page hidden is the previous one and not the new one.
    Fragment current = currentPage();
    if (current != null) {
      // Hidden rather than removed, so the add form keeps its state underneath a picker page.
      ft.hide(current);
    }
    // Tagged with the type name so that popFragment and currentPage can find the page; commitNow
    // makes it findable at once.
    ft.add(R.id.dialog_fragment_container, page, type.name()).commitNow();
    // Updated only after the commit, so currentPage above still pointed at the previous page.
    mCurrentType = type;
  }

  @Override
  public void popFragment(PlaceDialogType type, Bundle result) {
    Fragment target = getChildFragmentManager().findFragmentByTag(type.name());
    Fragment current = currentPage();
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    // The page being left is removed, so picker pages are discarded on every pop. When the target
    // is already the current page, nothing is removed and it is only shown.
    if (current != null && current != target) {
      ft.remove(current);
    }
    ft.show(target).commitNow();
    mCurrentType = type;
    // Keys in result overwrite the same keys already present in the target's arguments.
    target.getArguments().putAll(result);
    // Only the add form is told to read its updated arguments again.
    if (target instanceof AddPlaceFragment) {
      ((AddPlaceFragment) target).applyChildResult();
    }
  }

  private Fragment currentPage() {
    return mCurrentType == null ? null : getChildFragmentManager().findFragmentByTag(mCurrentType.name());
  }

  /** From the add form: the new or edited place, or a delete. */
  @Override
  public void onResult(Bundle result) {
    // The listener is the hosting context; if that context does not implement
    // AddPlacesToAvoidListener, the result is dropped.
    Context context = getContext();
    if (context instanceof AddPlacesToAvoidListener) {
      AddPlacesToAvoidListener listener = (AddPlacesToAvoidListener) context;
      PlaceToAvoid place = result.getParcelable(PLACE_RESULT);
      // The delete flag is checked first and is false when absent; deletePlace receives the
      // original edit place, not the returned one.
      if (result.getBoolean(DELETE_RESULT)) {
        listener.deletePlace(mEditPlace);
      } else if (mEditPlace == null) {
        listener.addNewPlace(place);
      } else {
        listener.editPlace(mEditPlace, place);
      }
    }
  }
}

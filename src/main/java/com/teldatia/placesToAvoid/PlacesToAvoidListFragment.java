/*
 * Shows the places to avoid either as a reorderable list or as a map with markers above a row of
 * snapping cards, with a radio group switching between the two. The places and the starting mode
 * come from the fragment arguments. Both adapters hold the same ArrayList, so a drag in the list
 * reorders the map cards too. Clicks, adds and new orders go to the host through
 * PlacesToAvoidEventListener. The add button checks location permissions first; if any are missing
 * it requests them and sets mWaitingAddFlow, so the host can call doAddFlow once the permission
 * result comes back.
 */
package com.teldatia.placesToAvoid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.FragmentPlacesToAvoidListBinding;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.HorizontalCardHelper;
import com.teldatia.util.reorder.ItemReorderAdapter;
import com.teldatia.util.reorder.ReorderHelper;
import com.teldatia.util.reorder.SimpleReorderEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class PlacesToAvoidListFragment extends Fragment {

    /**
     * Padding in pixels around the box holding all markers when the camera first fits them.
     */
    private static final int MAP_PADDING_PX = 100;

    /**
     * These argument keys are also used by the activity when it builds this fragment.
     */
    static final String PLACES_TO_AVOID_ARG = "places";
    static final String SHOW_LIST_ARG = "show_list";

    private FragmentPlacesToAvoidListBinding binding;
    /**
     * True shows the list and false shows the map. The activity reads it through isListShowing to
     * carry it into the next instance.
     */
    private Boolean mShowList = true;
    /**
     * Set only when the host implements the interface, and the click, add and reorder handlers
     * call it without a null check.
     */
    private PlacesToAvoidEventListener mEventListener;
    private ArrayList<PlaceToAvoid> mPlacesToAvoid;
    private ListPlacesAdapter mAdapter;
    /**
     * Set when add was tapped without the needed permissions, and cleared by doAddFlow.
     */
    private boolean mWaitingAddFlow = false;
    private ReorderHelper mReorderHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof PlacesToAvoidEventListener) {
            mEventListener = (PlacesToAvoidEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, the list stays empty and list mode stays on.
        if (getArguments() != null && getArguments().containsKey(PLACES_TO_AVOID_ARG)) {
            mPlacesToAvoid = getArguments().getParcelableArrayList(PLACES_TO_AVOID_ARG);
        }
        if (getArguments() != null && getArguments().containsKey(SHOW_LIST_ARG)) {
            mShowList = getArguments().getBoolean(SHOW_LIST_ARG);
        }
        if (mPlacesToAvoid == null) {
            mPlacesToAvoid = new ArrayList<>();
        }
        // The toolbar menu, which holds the reorder items, is offered only when there is at least
        // one place.
        if (!mPlacesToAvoid.isEmpty()) {
            setHasOptionsMenu(true);
            setMenuVisibility(true);
            RRNoDrawActivity activity = ContextUtil.findRRNoDrawActivity(getContext());
            activity.setupToolbar();
        }

        mReorderHelper = new ReorderHelper();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items come from the reorder helper, and only when there are places to reorder.
        if (!mPlacesToAvoid.isEmpty()) {
            mReorderHelper.inflateMenuItems(menu, inflater);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPlacesToAvoidListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is handled by the reorder helper, and its return value is passed
        // back.
        return mReorderHelper.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateVisibility();

        // The listener is removed before check(), so restoring the saved mode does not fire the
        // change handler; it is attached again right after.
        binding.listMapSelector.setOnCheckedChangeListener(null);
        binding.listMapSelector.check(mShowList ? R.id.list_button : R.id.map_button);
        binding.listMapSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.list_button) {
                    mShowList = true;
                    // Reordering is allowed only in list mode, so the map view never starts a
                    // drag.
                    mReorderHelper.enableReorder(true);
                    updateVisibility();

                } else if (i == R.id.map_button) {
                    mShowList = false;
                    mReorderHelper.enableReorder(false);
                    updateVisibility();
                }
            }
        });

        binding.listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Drawable divider = getResources().getDrawable(R.drawable.grey_line);
        binding.listRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration(divider));
        // The list adapter gets the same mPlacesToAvoid as the map adapter, so swaps made while
        // dragging change what both show.
        mAdapter = new ListPlacesAdapter(
            getContext(),
            mPlacesToAvoid,
            new OnClickPlaceListener() {
                @Override
                public void onPlaceClicked(PlaceToAvoid placeToAvoid) {
                    mEventListener.editPlace(placeToAvoid);
                    // The menu is hidden while the edit dialog is open.
                    setMenuVisibility(false);
                }
            },
            mReorderHelper);
        binding.listRecyclerView.setAdapter(mAdapter);
        // The helper is given both the adapter and the recycler view before any drag can start.
        mReorderHelper.setAdapter(mAdapter);
        mReorderHelper.attachRecyclerView(binding.listRecyclerView);
        mReorderHelper.setOnReorderEventListener(new SimpleReorderEventListener() {
            @Override
            public void reorderDone() {
                // After a drag ends, the new order goes to the host, which saves it without
                // reloading. The map cards are redrawn because they read the same swapped list.
                mEventListener.savePlacesOrder(mAdapter.getPlacesList());
                binding.mapRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // A map fragment is created only when this instance has none, so if the view is created
        // again, the existing one is kept.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.map_fragment, mapFragment)
                .commit();
        }

        // Markers and the camera fit are set up only when there is at least one place, because the
        // bounds builder needs one or more points to build from.
        if (mPlacesToAvoid != null && !mPlacesToAvoid.isEmpty()) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The my-location dot and button are turned on only when fine location is
                    // held.
                    if (ContextCompat.checkSelfPermission(
                        getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    }

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    for (PlaceToAvoid placeToAvoid : mPlacesToAvoid) {
                        MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(
                                placeToAvoid.coordinates.latitude, placeToAvoid.coordinates.longitude))
                            .title(placeToAvoid.name);
                        builder.include(options.getPosition());
                        googleMap.addMarker(options);
                    }

                    // Example: for two places, the bounds are the smallest box holding both, and
                    // the camera keeps 100 px of padding around it.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), MAP_PADDING_PX);

                    //move map camera
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            // The move waits for the map to load, because a bounds update with
                            // padding needs the map to already have its size.
                            googleMap.animateCamera(cu);
                        }
                    });
                }
            });
        }

        binding.mapRecyclerView.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        PlacesAdapter mapPlacesAdapter = new MapPlacesAdapter(
            getContext(),
            mPlacesToAvoid,
            new OnClickPlaceListener() {
                @Override
                public void onPlaceClicked(PlaceToAvoid placeToAvoid) {
                    mEventListener.editPlace(placeToAvoid);
                }
            });
        binding.mapRecyclerView.setAdapter(mapPlacesAdapter);

        // The map's bottom padding is set to the height of the card row, so the camera centre and
        // controls sit above the cards that overlay the map.
        binding.mapRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int cardRecyclerViewHeight = binding.mapRecyclerView.getHeight();

                    // The height is 0 before the first real layout; the listener stays attached
                    // until a nonzero height is seen.
                    if (cardRecyclerViewHeight == 0) {
                        return;
                    }

                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            googleMap.setPadding(0, 0, 0, cardRecyclerViewHeight);
                        }
                    });
                    // Removed after the first nonzero height, so the padding is set only once.
                    binding.mapRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        );

        // The pager snap helper makes the row settle on one card at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.mapRecyclerView);

        binding.mapRecyclerView.addOnScrollListener(
            new HorizontalCardHelper.SnapRecyclerViewScrollListener(
                snapHelper, new HorizontalCardHelper.SnapChangedListener() {
                @Override
                public void onSnapChanged(View v, int position) {
                    // The position indexes mPlacesToAvoid, the same list the map adapter shows, so
                    // the snapped card and the centred marker match even after a reorder.
                    centerMapMarker(mPlacesToAvoid.get(position));
                }
            }));

        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If both permissions are held, add opens now. Otherwise checkPermissions has
                // already sent a request, and the add waits for the activity to resume it.
                if (checkPermissions()) {
                    doAddFlow();
                } else {
                    mWaitingAddFlow = true;
                }
            }
        });
    }

    /**
     * Called from the add button and from the activity's resumeAddFlow. Clearing the flag first
     * stops a later permission result from opening a second add dialog.
     */
    public void doAddFlow() {
        mWaitingAddFlow = false;
        mEventListener.addPlace();
        setMenuVisibility(false);
    }

    public boolean isWaitingAddFlow() {
        return mWaitingAddFlow;
    }

    public boolean isListShowing() {
        return mShowList;
    }

    /**
     * Kept on the fragment instance rather than the view, which the check in onViewCreated relies
     * on.
     */
    protected SupportMapFragment mapFragment;

    /**
     * Moves only the camera centre to the place and leaves the zoom unchanged.
     */
    private void centerMapMarker(PlaceToAvoid placeToAvoid) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
            new LatLng(placeToAvoid.coordinates.latitude, placeToAvoid.coordinates.longitude));
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.animateCamera(cameraUpdate);
            }
        });
    }

    /**
     * Returns true only when both background and fine location are held. Otherwise it sends one
     * request and returns false. Example: with fine held and background missing, it requests
     * background under REQUEST_BACKGROUND_LOCATION, and a grant leads the activity to call
     * resumeAddFlow.
     */
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Fine location is asked for first and background location in a later request, each under
        // its own request code, and the host activity handles the result.
        boolean hasFine = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        ActivityCompat.requestPermissions(getActivity(),
            new String[] {hasFine ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION},
            hasFine ? PlacesToAvoidActivity.REQUEST_BACKGROUND_LOCATION : PlacesToAvoidActivity.REQUEST_FINE_LOCATION);

        return false;
    }

    /**
     * Three layouts: with no places only the empty text shows, and otherwise the selector shows
     * with either the list or the map.
     */
    private void updateVisibility() {
        if (mPlacesToAvoid.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.listMapSelector.setVisibility(View.GONE);
            binding.listRecyclerView.setVisibility(View.GONE);
            binding.mapHolder.setVisibility(View.GONE);

        } else if (mShowList) {
            binding.emptyText.setVisibility(View.GONE);
            binding.listMapSelector.setVisibility(View.VISIBLE);
            binding.listRecyclerView.setVisibility(View.VISIBLE);
            binding.mapHolder.setVisibility(View.GONE);

        } else {
            binding.emptyText.setVisibility(View.GONE);
            binding.listMapSelector.setVisibility(View.VISIBLE);
            binding.listRecyclerView.setVisibility(View.GONE);
            binding.mapHolder.setVisibility(View.VISIBLE);
        }
    }

    private interface OnClickPlaceListener {
        void onPlaceClicked(PlaceToAvoid placeToAvoid);
    }

    /**
     * Holds the place list and click listener shared by both adapters, and counts items from that
     * list; subclasses create and bind their own holders.
     */
    private static abstract class PlacesAdapter extends RecyclerView.Adapter<PlaceViewHolder> {
        private Context mContext;
        private ArrayList<PlaceToAvoid> mPlaces;
        private OnClickPlaceListener mOnClickPlaceListener;

        PlacesAdapter(
            Context context,
            ArrayList<PlaceToAvoid> placesToAvoid,
            OnClickPlaceListener onClickPlaceListener) {

            mContext = context;
            mPlaces = placesToAvoid;
            mOnClickPlaceListener = onClickPlaceListener;
        }

        protected Context getContext() {
            return mContext;
        }

        OnClickPlaceListener getOnClickPlaceListener() {
            return mOnClickPlaceListener;
        }

        @Override
        public int getItemCount() {
            return mPlaces.size();
        }

        public PlaceToAvoid getItem(int position) {
            return mPlaces.get(position);
        }
    }

    /**
     * Adds drag reordering on top of the base adapter. Moves change the list that the host and the
     * map adapter also hold.
     */
    private static class ListPlacesAdapter extends PlacesAdapter implements ItemReorderAdapter {
        private ArrayList<PlaceToAvoid> mPlacesToAvoid;
        private ReorderHelper mHelper;
        private boolean mIsReorderMode = false;

        ListPlacesAdapter(
            Context context,
            ArrayList<PlaceToAvoid> placesToAvoid,
            OnClickPlaceListener onClickPlaceListener,
            ReorderHelper helper) {

            super(context, placesToAvoid, onClickPlaceListener);
            mPlacesToAvoid = placesToAvoid;
            mHelper = helper;
        }

        ArrayList<PlaceToAvoid> getPlacesList() {
            return mPlacesToAvoid;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swaps the two positions in the shared list. Example: [A, B, C] moved from 0 to 1
            // becomes [B, A, C].
            Collections.swap(mPlacesToAvoid, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void setReorderMode(boolean reorderMode) {
            mIsReorderMode = reorderMode;
            // Every row is rebound, so each holder picks up the new reorder mode.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
            PlaceToAvoid placeToAvoid = getItem(position);
            // The cast holds because onCreateViewHolder here creates only ListPlaceViewHolder.
            ListPlaceViewHolder listPlaceViewHolder = (ListPlaceViewHolder) holder;

            listPlaceViewHolder.bind(placeToAvoid, mIsReorderMode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOnClickPlaceListener().onPlaceClicked(placeToAvoid);
                }
            });
        }

        @Override
        @NonNull
        public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View placesToAvoidView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_item_multiline_text_with_reorder, parent, false);

            return new ListPlaceViewHolder(getContext(), placesToAvoidView, mHelper);
        }
    }

    private static class MapPlacesAdapter extends PlacesAdapter {
        /**
         * Field initializers run after the super constructor has set mContext, so getContext()
         * already returns the passed context here.
         */
        private DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        MapPlacesAdapter(
            Context context,
            ArrayList<PlaceToAvoid> placesToAvoid,
            OnClickPlaceListener onMapItemClickListener) {

            super(context, placesToAvoid, onMapItemClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
            // Note: The params must be set in here and not in the view holder, because holders are reused,
            // and will end up with random positions within the RecyclerView.
            PlaceToAvoid placeToAvoid = getItem(position);

            holder.bind(placeToAvoid);
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOnClickPlaceListener().onPlaceClicked(placeToAvoid);
                }
            });

            HorizontalCardHelper.CardPosition cardPosition;
            // Example: three cards get FIRST, MIDDLE and LAST; two get FIRST and LAST; a single
            // card is FIRST, because position 0 is tested first.
            if (position == 0) {
                cardPosition = HorizontalCardHelper.CardPosition.FIRST;
            } else if (position == getItemCount() - 1) {
                cardPosition = HorizontalCardHelper.CardPosition.LAST;
            } else {
                cardPosition = HorizontalCardHelper.CardPosition.MIDDLE;
            }

            holder.itemView.setLayoutParams(
                HorizontalCardHelper.getLayoutParamsForCard(cardPosition, displayMetrics));
        }

        @Override
        @NonNull
        public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View placesToAvoidView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_item_place_card, parent, false);

            // The holder gets no click listener here; onBindViewHolder sets one each time a place
            // is bound.
            return new MapPlaceViewHolder(getContext(), placesToAvoidView);
        }
    }
}

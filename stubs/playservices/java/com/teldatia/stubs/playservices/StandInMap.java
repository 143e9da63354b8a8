/*
 * STAND-IN for Google Play services under Robolectric (not app code): see PlayServices.
 * A GoogleMap over a recording delegate. It keeps markers, circles, the camera and the listeners
 * the app sets; tests read them and play the user's gestures (tap a marker, pan the map, map
 * loaded). CameraUpdateFactory and BitmapDescriptorFactory are initialised with matching stand-ins.
 */
package com.teldatia.stubs.playservices;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class StandInMap {
  /** GoogleMap.OnCameraMoveStartedListener reasons. */
  public static final int REASON_GESTURE = 1;
  public static final int REASON_DEVELOPER_ANIMATION = 3;

  public final GoogleMap googleMap;
  public final List<Map<String, Object>> markers = new ArrayList<>();
  public final List<Map<String, Object>> circles = new ArrayList<>();
  public final Map<String, Object> listeners = new HashMap<>();
  public final Map<String, Object> state = new HashMap<>();
  private final Map<Object, Map<String, Object>> markerDelegates = new HashMap<>();
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

  StandInMap() {
    initFactories();
    googleMap = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMapCall));
  }

  public LatLng cameraTarget() {
    return camera.target;
  }

  public float cameraZoom() {
    return camera.zoom;
  }

  /** Fires the map-loaded callback, as when the tiles have loaded. */
  public void loadMap() {
    fire("setOnMapLoadedCallback");
  }

  /** The user drags the map so that the centre is at target, then lets go. */
  public void panByUser(LatLng target) {
    fire("setOnCameraMoveStartedListener", REASON_GESTURE);
    // Only the move-started and idle listeners hear this pan, never setOnCameraMoveListener as
    // during a real drag, and tilt and bearing drop to zero.
    camera = new CameraPosition(target, camera.zoom, 0, 0);
    fire("setOnCameraIdleListener");
  }

  /** The user taps a marker; returns whether the app consumed the tap. */
  public boolean tapMarker(Map<String, Object> marker) {
    for (Map.Entry<Object, Map<String, Object>> e : markerDelegates.entrySet()) {
      if (e.getValue() == marker) {
        Object consumed = fire("setOnMarkerClickListener", e.getKey());
        // A false or missing answer changes nothing here, while a real map then moves the camera
        // to the marker and opens its info window.
        return Boolean.TRUE.equals(consumed);
      }
    }
    return false;
  }

  /** Calls the listener the app set through the given GoogleMap setter; null if none. */
  public Object fire(String setter, Object... args) {
    Object listener = listeners.get(setter);
    return listener == null ? null : call(listener, null, args);
  }

  /** Calls the listener's method (by name, or the one taking args.length arguments). */
  private static Object call(Object listener, String name, Object... args) {
    for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
      for (Class<?> type : c.getInterfaces()) {
        for (Method method : type.getDeclaredMethods()) {
          // Robolectric adds its own interface to instrumented classes; only the listener's counts.
          if (type.getName().startsWith("com.google") && !method.getName().equals("asBinder")
              && method.getParameterCount() == args.length
              && (name == null || name.equals(method.getName()))) {
            try {
              return method.invoke(listener, args);
            } catch (ReflectiveOperationException e) {
              throw new IllegalStateException(e);
            }
          }
        }
      }
    }
    return null;
  }

  private Object onMapCall(String name, Object[] args) {
    switch (name) {
      case "getCameraPosition":
        return camera;
      // Fixed values; a real map's zoom limits vary with map type and place and follow
      // setMinZoomPreference and setMaxZoomPreference.
      case "getMaxZoomLevel":
        return 21f;
      case "getMinZoomLevel":
        return 2f;
      case "moveCamera":
        applyCamera(args[0]);
        return null;
      case "animateCamera":
      case "animateCameraWithCallback":
      case "animateCameraWithDurationAndCallback":
        // The camera jumps to its end position at once with no onCameraMove calls; only the finish
        // and idle callbacks wait for the main looper.
        applyCamera(args[0]);
        fire("setOnCameraMoveStartedListener", REASON_DEVELOPER_ANIMATION);
        Object callback = args[args.length - 1];
        new Handler(Looper.getMainLooper()).post(() -> {
          if (callback != null && !(callback instanceof IObjectWrapper)) {
            call(callback, "onFinish");
          }
          fire("setOnCameraIdleListener");
        });
        return null;
      case "addMarker": {
        MarkerOptions options = (MarkerOptions) args[0];
        Map<String, Object> marker = new HashMap<>();
        marker.put("Position", options.getPosition());
        marker.put("Title", options.getTitle());
        marker.put("Snippet", options.getSnippet());
        marker.put("Visible", options.isVisible());
        markers.add(marker);
        Object delegate = proxy(com.google.android.gms.internal.maps.zzt.class, recorder(marker, markers));
        markerDelegates.put(delegate, marker);
        return delegate;
      }
      case "addCircle": {
        CircleOptions options = (CircleOptions) args[0];
        Map<String, Object> circle = new HashMap<>();
        circle.put("Center", options.getCenter());
        circle.put("Radius", options.getRadius());
        circle.put("StrokeColor", options.getStrokeColor());
        circle.put("FillColor", options.getFillColor());
        circle.put("Visible", options.isVisible());
        circles.add(circle);
        return proxy(com.google.android.gms.internal.maps.zzh.class, recorder(circle, circles));
      }
      case "clear":
        markers.clear();
        circles.clear();
        return null;
      case "getUiSettings":
        return proxy(IUiSettingsDelegate.class, recorder(new HashMap<>(), null));
      case "getProjection":
        return proxy(IProjectionDelegate.class, (n, a) -> n.equals("getVisibleRegion") ? visibleRegion() : null);
      default:
        if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
          listeners.put(name, args[0]);
        } else if (name.startsWith("set") && args != null) {
          state.put(name.substring(3), args.length == 1 ? args[0] : args);
        }
        return null;
    }
  }

  /** A square of the zoom's span around the camera target. */
  private VisibleRegion visibleRegion() {
    // The view's size plays no part: at zoom 2 half is 45 degrees, so the region is 90 degrees
    // wide and tall around the target, whatever the view's pixel size.
    double half = 180 / Math.pow(2, camera.zoom);
    LatLng sw = new LatLng(camera.target.latitude - half, camera.target.longitude - half);
    LatLng ne = new LatLng(camera.target.latitude + half, camera.target.longitude + half);
    return new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude),
        ne, new LatLngBounds(sw, ne));
  }

  @SuppressWarnings("unchecked")
  private void applyCamera(Object update) {
    camera = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) update)).apply(camera);
  }

  /** A marker/circle/settings delegate: setX stores X, getX/isX read it; remove drops it. */
  private static Call recorder(Map<String, Object> values, List<Map<String, Object>> owner) {
    return (name, args) -> {
      if (name.equals("remove")) {
        if (owner != null) {
          owner.remove(values);
        }
      } else if (name.equals("getId")) {
        return "s" + System.identityHashCode(values);
      } else if (name.startsWith("set") && args != null && args.length == 1) {
        values.put(name.substring(3), args[0]);
      } else if (name.startsWith("get")) {
        return values.get(name.substring(3));
      } else if (name.startsWith("is")) {
        return values.get(name.substring(2));
      } else if (name.equals("zze")) {
        values.put("Tag", args[0]);
      } else if (name.equals("zzk")) {
        return values.get("Tag");
      } else if ((args == null || args.length == 0) && name.equals("zzj")) {
        return System.identityHashCode(values);
      } else if (args != null && args.length == 1 && name.equals("zzg")) {
        values.put("Icon", args[0]);
      }
      return null;
    };
  }

  interface Call {
    Object call(String name, Object[] args);
  }

  /** The proxies' handler: IInterface.asBinder is null, primitives default to zero/false. */
  private static final class ProxyHandler implements java.lang.reflect.InvocationHandler {
    final Call call;

    ProxyHandler(Call call) {
      this.call = call;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals":
            return proxy == args[0];
          case "hashCode":
            return System.identityHashCode(proxy);
          default:
            return "StandIn" + method.getDeclaringClass().getSimpleName();
        }
      }
      if (method.getName().equals("asBinder")) {
        return null;
      }
      if (args != null && args.length == 1 && method.getReturnType() == boolean.class
          && method.getParameterTypes()[0] == method.getDeclaringClass()) {
        return proxy == args[0];
      }
      Object result = call.call(method.getName(), args);
      Class<?> type = method.getReturnType();
      if (result == null && type.isPrimitive() && type != void.class) {
        if (type == boolean.class) {
          return false;
        }
        if (type == float.class) {
          return 0f;
        }
        if (type == double.class) {
          return 0d;
        }
        return 0;
      }
      return result;
    }
  }

  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> type, Call call) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new ProxyHandler(call));
  }

  private static boolean factoriesReady;

  /** Camera updates are wrapped UnaryOperator<CameraPosition>; bitmap descriptors wrap their input. */
  private static void initFactories() {
    if (factoriesReady) {
      return;
    }
    factoriesReady = true;
    CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (name, a) -> {
      UnaryOperator<CameraPosition> op;
      switch (name) {
        case "newLatLng":
          op = c -> new CameraPosition((LatLng) a[0], c.zoom, 0, 0);
          break;
        case "newLatLngZoom":
          op = c -> new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0);
          break;
        case "newCameraPosition":
          op = c -> (CameraPosition) a[0];
          break;
        case "newLatLngBounds":
        case "newLatLngBoundsWithSize": {
          LatLngBounds b = (LatLngBounds) a[0];
          double span = Math.max(b.northeast.latitude - b.southwest.latitude, b.northeast.longitude - b.southwest.longitude);
          // Padding and view size play no part: a span of 1 degree gives log2(360) - 1, about
          // 7.49, while a real map fits the bounds to the view's pixels.
          float zoom = (float) Math.min(21, Math.log(360 / Math.max(span, 1e-6)) / Math.log(2) - 1);
          op = c -> new CameraPosition(b.getCenter(), zoom, 0, 0);
          break;
        }
        case "zoomTo":
          op = c -> new CameraPosition(c.target, (Float) a[0], 0, 0);
          break;
        default:
          // Any other update, such as zoomIn, zoomOut or scrollBy, leaves the camera where it is,
          // unlike the real factory.
          op = c -> c;
      }
      return ObjectWrapper.wrap(op);
    }));
    BitmapDescriptorFactory.zza(proxy(zze.class, (name, a) -> ObjectWrapper.wrap(a == null ? name : a[0])));
  }
}

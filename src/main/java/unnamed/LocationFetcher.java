/*
 * Obtains the device location and, when possible, a geocoded Address, then stores a locality and a
 * country name through configs.h() and reports the result to an optional LocationCallback.
 * fetchLocation2 does all of this on a new thread. It chooses a provider by trying coarse accuracy
 * first and then fine, reads that provider's last known fix, and otherwise falls back to
 * findBestLastLocation, which scans every enabled provider. With a fix it reverse-geocodes the
 * coordinates. With no provider or no fix it forward-geocodes the string from
 * TelephonyUtil.k(context).f(). Some callbacks are posted to the main looper and others run
 * directly on a worker thread.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.TelephonyUtil;

import java.util.List;
import java.util.Locale;

@SuppressWarnings({"MissingPermission"})
public class LocationFetcher{

    private final String logTag = LocationFetcher.class.getSimpleName();

    // Either argument may be null, depending on which lookups succeeded; (null, null) signals that
    // nothing was found.
    public interface LocationCallback {
        void onLocation(Address address, Location location);
    }

    // Package-level entry point that delegates to findBestLastLocation; fetchLocation2 uses it
    // when the chosen provider has no cached fix.
    static Location getLastKnownLocation(Context c) {
        return findBestLastLocation(c);
    }

    // Returns the cached fix with the smallest accuracy radius among enabled providers. It returns
    // null when no provider has a fix, when neither location permission is granted, or when any
    // exception occurs. Example: GPS at 12 m and network at 40 m returns the GPS fix.
    private static Location findBestLastLocation(Context m) {
        try {
            LocationManager mLocationManager = (LocationManager) m.getSystemService(Context.LOCATION_SERVICE);

            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                // The permission check sits inside the loop, so with no permission it returns null
                // before reading any provider; an empty provider list returns null without
                // checking.
                if (ContextCompat.checkSelfPermission(m, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(m, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A smaller getAccuracy value means a tighter radius in meters, so the lowest
                // value wins; on a tie the earlier provider is kept.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            return bestLocation;
        } catch (Exception e) {
            // Any failure yields null instead of propagating, including a null LocationManager
            // that throws on use.
            return null;
        }
    }

    public void fetchLocation2(final Context context, @Nullable final LocationCallback callback) {
        // Geocoder lookups block, so the whole flow runs on a new thread instead of the caller's.
        new Thread() {
            @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
            @Override
            public void run() {
                super.run();
                try {
                    final Configs configs = CalldoradoApplication.k0(context).m();
                    // Both permissions are read once here, and they decide which accuracy levels
                    // are tried below.
                    boolean permissionCoarseLocation = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    boolean permissionFineLocation = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    Logger.e(logTag, "fetchLocation()    permissionCoarseLocation = " + permissionCoarseLocation + ",   permissionFineLocation = " + permissionFineLocation);
                    LocationManager mLocationManager;
                    try {
                        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    } catch (Exception e) {
                        // This return and the null check below end the thread without calling the
                        // callback.
                        return;
                    }
                    if (mLocationManager == null) {
                        Logger.e(logTag, "locationManager is null");
                        return;
                    }

                    String provider = null;
                    Criteria criteria = new Criteria();
                    // Excludes providers that may incur a monetary cost from getBestProvider's
                    // choice.
                    criteria.setCostAllowed(false);
                    try {
                        // Coarse is tried first; fine is tried only when coarse permission is
                        // missing or coarse found no provider. Example: with only fine granted,
                        // the first block is skipped and getBestProvider runs with ACCURACY_FINE.
                        if (permissionCoarseLocation) {
                            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                            provider = mLocationManager.getBestProvider(criteria, true);
                        }
                        if (provider == null && permissionFineLocation) {
                            criteria.setAccuracy(Criteria.ACCURACY_FINE);
                            provider = mLocationManager.getBestProvider(criteria, true);
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException during provider selection ends the thread without
                        // notifying the callback.
                        return;
                    }
                    // No provider at all: this branch forward-geocodes the TelephonyUtil string,
                    // so the callback can receive an Address but never a Location.
                    if (provider == null) {
                        Logger.e(logTag, "Unable to fetch a location provider");
                        if (context == null) {
                            if (callback != null) {
                                callback.onLocation(null, null);
                            }
                        }
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        // A null TelephonyUtil.k result or a null f() value makes this branch
                        // return without calling the callback.
                        if(TelephonyUtil.k(context) == null || TelephonyUtil.k(context).f() == null){
                            return;
                        }
                        // Asks for at most one match, and only the first entry is used; an
                        // IOException here is caught by the outermost catch.
                        List<Address> addresses = geocoder.getFromLocationName(TelephonyUtil.k(context).f(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            // Make sure stuff that modifies the UI runs on the UI thread
                            String infoLocation = addresses.get(0).getLocality() == null ? addresses.get(0).getCountryName() : addresses.get(0).getLocality();
                            if (infoLocation == null) {
                                infoLocation = configs.h().x();
                            }
                            Logger.e(logTag, "locality= " + infoLocation);
                            configs.h().w(infoLocation);
                            // The country name is stored only when it is non-null.
                            if (addresses.get(0) != null && addresses.get(0).getCountryName() != null) {
                                configs.h().H(addresses.get(0).getCountryName());
                            }

                            // The Address result is posted to the main thread, while the
                            // empty-result callback below runs on this worker thread.
                            mainHandler.post(() -> {
                                if (callback != null) {
                                    callback.onLocation(addresses.get(0), null);
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onLocation(null, null);
                            }
                        }
                        return;
                    }

                    Logger.e(logTag, "weather test 1    provider = " + provider);


                    // The chosen provider's cached fix is read first; if it is null, the most
                    // accurate fix across all enabled providers is used.
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    if (location == null) {
                        location = getLastKnownLocation(context);
                    }
                    Logger.e(logTag, "fetchLocation: " + location);


                    if (location != null) {

                        Logger.e(logTag, "weather test 2");

                        Logger.e(logTag, "Latitude = " + location.getLatitude());
                        Logger.e(logTag, "Longtitude = " + location.getLongitude());
                        try {
                            if (context == null) {
                                callback.onLocation(null, null);
                            }
                            // Without the TelephonyUtil value the coordinates are reported alone
                            // and reverse geocoding is skipped, on this worker thread.
                            if(TelephonyUtil.k(context) == null || TelephonyUtil.k(context).f() == null){
                                if (callback != null) {
                                    callback.onLocation(null, location);
                                }
                                return;
                            }


                            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                            // Reverse-geocodes the fix and asks for a single result.
                            List<Address> addresses =
                                    geocoder.getFromLocation(

                                            location.getLatitude(),
                                            location.getLongitude(),
                                            // Get just a single address.
                                            1);

                            if (addresses != null && addresses.size() > 0) {

                                // Starts empty, so a null first Address stores the empty value:
                                // the configs.h().x() fallback applies only when the value is
                                // null.
                                String infoLocation = "";
                                Address address = addresses.get(0);
                                if (address != null) {
                                    infoLocation = address.getLocality() == null ? address.getCountryName() : address.getLocality();
                                    Logger.e(logTag, "address.getLocality() = " + address.getLocality());
                                    Logger.e(logTag, "address.getCountryName() = " + address.getCountryName());
                                }
                                if (infoLocation == null) {
                                    infoLocation = configs.h().x();
                                }
                                Logger.e(logTag, "locality= " + infoLocation);
                                configs.h().w(infoLocation);
                                if (address != null && address.getCountryName() != null ) {
                                    configs.h().H(address.getCountryName());
                                }
                                Logger.log(logTag, infoLocation);

                                // Effectively-final copies are needed so that the posted lambda
                                // can capture them.
                                Location finalLocation = location;
                                Address finalAddress = address;
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (callback != null) {
                                        callback.onLocation(finalAddress, finalLocation);
                                    }
                                });
                            } else {
                                // No geocoder match: the fix is reported without an Address,
                                // called directly on this worker thread.
                                if (callback != null) {
                                    callback.onLocation(null, location);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while geocoding still delivers the coordinates, posted
                            // to the main thread.
                            Logger.e(logTag, "weather test 3");
                            e.printStackTrace();
                            Location finalLocation1 = location;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (callback != null) {
                                    callback.onLocation(null, finalLocation1);
                                }
                            });
                        }
                    } else {
                        // No fix from any provider: forward geocoding runs on yet another thread.
                        // Unlike the no-provider branch, it reports (null, null) when the
                        // TelephonyUtil value is missing.
                        Logger.e(logTag, "weather test 4");
                        if (context == null) {
                            if (callback != null) {
                                callback.onLocation(null, null);
                            }
                        }
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        // Exceptions here cannot reach the outer catch, because that try ends once
                        // this thread starts, so the inner catch below handles them.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(TelephonyUtil.k(context) == null || TelephonyUtil.k(context).f() == null){
                                        if (callback != null) {
                                            callback.onLocation(null, null);
                                        }
                                    } else {
                                    List<Address> addresses = geocoder.getFromLocationName(TelephonyUtil.k(context).f(), 1);

                                    if (addresses != null && addresses.size() > 0) {
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        // Make sure stuff that modifies the UI runs on the UI thread
                                        String infoLocation = "";
                                        Address address = addresses.get(0);
                                        if (address != null) {
                                            // Same choice as the reverse-geocode branch: locality
                                            // first, then country, with the configs.h().x()
                                            // fallback applied only when the value is null.
                                            infoLocation = address.getLocality() == null ? address.getCountryName() : address.getLocality();
                                            Logger.e(logTag, "address.getLocality() = " + address.getLocality());
                                            Logger.e(logTag, "address.getCountryName() = " + address.getCountryName());
                                        }
                                        if (infoLocation == null) {
                                            infoLocation = configs.h().x();
                                        }
                                        Logger.e(logTag, "locality= " + infoLocation);
                                        configs.h().w(infoLocation);
                                        if (addresses.get(0) != null && addresses.get(0).getCountryName() != null) {
                                            configs.h().H(addresses.get(0).getCountryName());
                                        }

                                        mainHandler.post(() -> {
                                            if (callback != null) {
                                                // Only the Address is passed; there is no fix on
                                                // this path.
                                                callback.onLocation(addresses.get(0), null);
                                            }
                                        });
                                    } else {
                                        if (callback != null) {
                                            callback.onLocation(null, null);
                                        }
                                    }
                                }
                                } catch(
                                        Exception e){
                                    // Failures inside the inner thread, such as Geocoder I/O
                                    // errors, end with (null, null) on that thread.
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onLocation(null, null);
                                    }
                                }
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    // Catches anything that escapes the outer flow and reports (null, null) on the
                    // worker thread.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLocation(null, null);
                    }
                }
            }
        }.start();
    }


}

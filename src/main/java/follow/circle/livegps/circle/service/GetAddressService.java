/*
 * Reverse-geocodes a coordinate pair off the main thread and hands the address text to a
 * GetAddress callback. The coordinates come from the first list passed to execute, as latitude
 * then longitude strings. When execute gets no list, they come from the Location or LatLng given
 * to the constructor. getCompleteAddressString does the Geocoder lookup and returns the multi-line
 * address, or a fixed message on failure, which onPostExecute passes on.
 */
package follow.circle.livegps.circle.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import follow.circle.livegps.circle.interfaces.GetAddress;

import java.util.List;
import java.util.Locale;

public class GetAddressService extends AsyncTask<List<String>, Void, String> {

  private static final String TAG = GetAddressService.class.getSimpleName();

  private Context mContext;

  private GetAddress getAddress;
  Location mLocation;
  LatLng mLatLon;

  public GetAddressService(Context context, GetAddress call) {
    this.mContext = context;
    this.getAddress = call;

  }

  public GetAddressService(Context context, GetAddress call, Location mLocation) {
    this.mContext = context;
    this.getAddress = call;
    this.mLocation=mLocation;

  }

  public GetAddressService(Context context, GetAddress call, LatLng mLatLon) {
    this.mContext = context;
    this.getAddress = call;
    this.mLatLon=mLatLon;

  }

  @Override
  protected String doInBackground(List<String>... locationList) {
    String address="";
    try {
     // With no argument to execute, locationList is empty, so indexing it throws
     // ArrayIndexOutOfBoundsException and control falls to the constructor-supplied position; the
     // Location wins when both are set.
     List<String> location = locationList[0];
      address = getCompleteAddressString(Double.parseDouble(location.get(0)), Double.parseDouble(location.get(1)));
    }catch (ArrayIndexOutOfBoundsException e){
      if (mLocation!=null) {
        address = getCompleteAddressString(mLocation.getLatitude(), mLocation.getLongitude());
      }else {
        address = getCompleteAddressString(mLatLon.latitude,mLatLon.longitude);
      }
    }
    return address;
  }


  @Override
  protected void onPostExecute(String address) {
    getAddress.getAddress(address);
  }

  private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
    String strAddShort = "";
    String strAddDetailed = "" ;
    try {
      Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
      // Asks for at most one match; an empty list makes get(0) throw, which the catch below turns
      // into the fallback messages.
      List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
      if (addresses != null) {
        Address returnedAddress = addresses.get(0);
        String Area=addresses.get(0).getAddressLine(0);
        String Street=addresses.get(0).getLocality();
        String State=addresses.get(0).getAdminArea();
        String Country=addresses.get(0).getCountryName();
        String Postalcode=addresses.get(0).getPostalCode();
        String FeatureName=addresses.get(0).getFeatureName();
         strAddShort = Area +", "+Street;

        StringBuilder strReturnedAddress = new StringBuilder("");
        // getMaxAddressLineIndex is inclusive, hence <=; each line ends with a newline, so a
        // two-line address yields "line0\nline1\n".
        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
          strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
        }
        strAddDetailed = strReturnedAddress.toString();
      } else {
         strAddShort =strAddDetailed= "No Address returned!";
      }
    } catch (Exception e) {
      e.printStackTrace();
      strAddShort = "Canont get Address!";
      strAddDetailed = "No Address returned!";
    }
    Log.w("strAddDetailed", strAddDetailed);
    Log.w("strAddShort", strAddShort);
    // Only the detailed form is returned; the short area-and-locality form is just logged.
    return strAddDetailed;
  }

}

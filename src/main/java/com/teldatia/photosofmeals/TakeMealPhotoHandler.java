/*
 * Gets a meal photo for an RRBaseActivity in one of two ways: takePhoto opens the in-app square
 * camera and choosePhoto opens the system picker, and each first asks for the runtime permission
 * it needs. The activity must pass its onActivityResult and onRequestPermissionsResult calls on to
 * this object and register it as a lifecycle observer so that onResume runs. A camera result is
 * reported at once, dated with the current time. A picked photo must carry an EXIF date, and must
 * fall on the restricted day if one is set, before it is cropped square; only the crop result is
 * reported. Each launch sets a lock-screen ignore, and onResume clears it once the flow ends or
 * fails.
 */
package com.teldatia.photosofmeals;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.teldatia.R;
import com.teldatia.RRBaseActivity;
import com.teldatia.photosofmeals.squarecamera.CameraActivity;
import com.teldatia.util.LogWrapper;
import com.teldatia.util.ResizePhotoUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//Presenter for taking photos
public class TakeMealPhotoHandler implements LifecycleObserver {

  private static final String TAG = "TakeMealPhotoHandler";

  /**
   * Sentinel for the last request and result codes. At -100 it differs from RESULT_OK, so a resume
   * with no fresh result counts as not OK in onResume.
   */
  private static final int NOT_SET = -100;

  //Request codes used from this View (fragment/activity);
  private static final int REQUEST_CAMERA = 0;
  private static final int REQUEST_CAMERA_PERMISSION = 2;
  private static final int REQUEST_STORAGE_PERMISSION = 3;
  private static final int REQUEST_CHOOSE_PHOTO = 4;

  private RRBaseActivity mActivity;
  private int mLastRequestCode = NOT_SET;
  private int mLastResultCode = NOT_SET;
  private Uri mCroppedUri;
  private OnPhotoReadyListener mOnPhotoReadyListener;
  /**
   * The day a chosen photo must be taken on, compared by calendar year and day of year. Null means
   * no check, and camera photos are never checked against it.
   */
  private Date mRestrictExistingPhotoToDate;
  /**
   * Photo time shared between results: it is set on the camera or pick result, then reused when
   * the later crop result is reported.
   */
  private Date mPhotoDate;
  //To maintain proper lock screen we have to track permission requests
  private boolean mRequestingCameraPermission;
  private boolean mRequestingStoragePermission;

  public interface OnPhotoReadyListener{
    void onPhotoReady(Uri photoUri, Date photoDate);

    /*
    No photo was specified, or specified photo did not have usable EXIF date
     */
    void onValidPhotoNotFound();
  }

  public TakeMealPhotoHandler(RRBaseActivity activity,
                              OnPhotoReadyListener onPhotoReadyListener){

    mActivity = activity;
    mOnPhotoReadyListener = onPhotoReadyListener;

    }


  /**
   * Reads the MediaStore DATA column from the first row the resolver returns for the URI. A null
   * cursor yields an empty string, and the finally block closes the cursor on every path.
   */
  private String getRealPathFromURI(Uri contentUri) {
    String[] proj = { MediaStore.Images.Media.DATA };
    Cursor cursor = null;
    try {
      cursor = getActivity().getContentResolver().query(contentUri,  proj, null, null, null);
      if (cursor != null) {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
      } else {
        return "";
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }


  private boolean hasCameraPermission(){
    return ContextCompat.checkSelfPermission(getActivity(),
        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
  }

  private boolean hasStoragePermission(){
    return ContextCompat.checkSelfPermission(getActivity(),
        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }




  private void showExifDateMissingDialog(){

    new AlertDialog.Builder(getActivity())
        .setTitle(R.string.missing_exif_date)
        .setMessage(R.string.could_not_determin_when_photo_take)
        .setPositiveButton(R.string.ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if(mOnPhotoReadyListener != null) {
                  mOnPhotoReadyListener.onValidPhotoNotFound();
                }
              }
            }
        )
        .create()
        .show();
  }



  /**
   * Titles the wrong-day dialog as today, yesterday or a formatted date, and reports
   * onValidPhotoNotFound when OK is pressed. With no restriction set it shows nothing.
   */
  private void showMustBeOnDate(){

    if(mRestrictExistingPhotoToDate == null) {
      return;
    }

    String title;
    Calendar minDateCal = Calendar.getInstance();
    // minDateCal becomes this moment yesterday, so a restriction whose year and day of year match
    // it is yesterday, even across a year boundary.
    minDateCal.add(Calendar.DAY_OF_YEAR, -1);
    Calendar dateCal = Calendar.getInstance();
    dateCal.setTime(mRestrictExistingPhotoToDate);

    if(DateUtils.isToday(mRestrictExistingPhotoToDate.getTime())){
      title = mActivity.getString(R.string.photo_was_not_taken_today);
    } else if(minDateCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)
        && minDateCal.get(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR)){
      title = mActivity.getString(R.string.photo_was_not_taken_yesterday);
    } else {
      // Weekday name and month-day pattern in the default locale, used when the restricted day is
      // neither today nor yesterday.
      SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM d");
      String dateString = sdf.format(mRestrictExistingPhotoToDate);
      title = String.format(mActivity.getString(R.string.photo_was_not_taken_on_x),
          dateString);
    }

    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setPositiveButton(R.string.ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if(mOnPhotoReadyListener != null) {
                  mOnPhotoReadyListener.onValidPhotoNotFound();
                }
              }
            }
        )
        .create()
        .show();
  }



  /**
   * Sets the lock-screen ignore before both branches, because both the permission dialog and the
   * picker take focus from the activity. Without read-storage permission this call only requests
   * it; a grant comes back through onRequestPermissionsResult, which calls choosePhoto again.
   */
  public void choosePhoto(){

    getActivity().setIgnoreLockScreen();

    if(!hasStoragePermission()){
      LogWrapper.i(TAG, "choosePhoto() no permission. Starting request permission activity.");

      // Lets onResume know the next resume follows this permission dialog, so it can clear the
      // ignore if permission was refused.
      mRequestingStoragePermission = true;
      ActivityCompat.requestPermissions(getActivity(),
          new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION );
    } else {
      Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
          android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

      photoPickerIntent.setType("image/*");
      getActivity().startActivityForResult(photoPickerIntent, REQUEST_CHOOSE_PHOTO);
    }
  }


  public void clearRestrictExistingPhotoToDate(){
    mRestrictExistingPhotoToDate = null;
  }


  public RRBaseActivity getActivity(){
    return mActivity;
  }




  /**
   * Stores the codes for onResume to read, then branches on the request code. Only the camera and
   * crop branches set sourceUri, so the pick branch ends by starting a crop, and the listener
   * hears from the crop result.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    mLastRequestCode = requestCode;
    mLastResultCode = resultCode;

    if(resultCode != Activity.RESULT_OK){
      //Note lock screen behavior is handled by onResume()
      return;
    }

    Uri sourceUri = null;

    if (requestCode == REQUEST_CAMERA && data.getData() != null) {

      //The date of the photo is the current time
      mPhotoDate = new Date();

      sourceUri = data.getData();

    } else if (requestCode == REQUEST_CHOOSE_PHOTO
        && data != null
        && data.getData() != null) {

      // Cleared first so that an unreadable stream, a missing tag or a parse failure all leave it
      // null and lead to the missing-date dialog.
      mPhotoDate = null;
      Uri uri = data.getData();

      try (InputStream inputStream = getActivity().getContentResolver().openInputStream(uri)) {
        ExifInterface exifInterface = new ExifInterface(inputStream);
        String dateString = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

        if (dateString != null) {
          // EXIF DateTime text puts colons between year, month and day and carries no zone, so it
          // is read in the default time zone. Locale.US keeps parsing independent of the device
          // locale.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
          mPhotoDate = sdf.parse(dateString);
        }

      } catch (IOException e) {
        LogWrapper.e(TAG, "Unable to get exif from photo URI", e);
      }catch(ParseException e){
        LogWrapper.e(TAG, "Failed to parse exifInterface date", e);
      }

      if(mPhotoDate == null){
        showExifDateMissingDialog();
        return;
      }
      //If we have set the restriction, photos must be taken on the restricted day;
      //ensure that this is the case.
      if(mRestrictExistingPhotoToDate != null){
        Calendar restrictCal = Calendar.getInstance();
        Calendar photoCal = Calendar.getInstance();
        restrictCal.setTime(mRestrictExistingPhotoToDate);
        photoCal.setTime(mPhotoDate);

        boolean dateIsRestricted = true;
        // Same day means the same YEAR and DAY_OF_YEAR in the default time zone; the time of day
        // is ignored.
        if(restrictCal.get(Calendar.YEAR) != photoCal.get(Calendar.YEAR)
            || restrictCal.get(Calendar.DAY_OF_YEAR) != photoCal.get(Calendar.DAY_OF_YEAR)) {

          dateIsRestricted = false;
        }

        if(!dateIsRestricted){
          showMustBeOnDate();
          return;
        }
      }


      File outputFile = null;

      try {
        // The crop output goes to a new temp file in the external cache directory; createTempFile
        // places a unique part between the given prefix and suffix.
        outputFile = File.createTempFile("cropped", ".jpg",
            getActivity().getExternalCacheDir());
      } catch (IOException e ) {
        //If we cannot create a temporary file STOP NOW
        LogWrapper.e(TAG, "Failed to create temp file for cropping", e);
        return;
      }

      mCroppedUri = Uri.fromFile(outputFile);

      // The picked image is resized for the screen, then cropped square into mCroppedUri.
      // sourceUri stays null here, so the listener is not called until Crop.REQUEST_CROP returns
      // OK.
      Crop.of(ResizePhotoUtil.resizePhotoForScreen(getActivity(), uri),
          mCroppedUri)
          .asSquare()
          .start(getActivity());

    } else if(requestCode == Crop.REQUEST_CROP){
      // Reports the cropped file together with the EXIF date kept in mPhotoDate from the pick
      // result.
      if(mCroppedUri != null){
        sourceUri = mCroppedUri;
      }
    }

    if (sourceUri != null && mOnPhotoReadyListener != null) {
      mOnPhotoReadyListener.onPhotoReady(sourceUri, mPhotoDate);
    }
  }




  /*
  Follow up on the results of permission requests
   */
  public void onRequestPermissionsResult(int requestCode, String permissions[],
                                         int[] grantResults) {

    // Only the first grant result is checked, since each request here asks for a single
    // permission. A denial does nothing here; onResume clears the ignore.
    if(requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
      Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);

      getActivity().startActivityForResult(cameraIntent, REQUEST_CAMERA);

      //If we were trying to choose photo, and we now have the necessary permission, proceed
    } else if(requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
      // Calling choosePhoto again sets the ignore once more and, now that permission is held,
      // opens the picker.
      choosePhoto();
    }

  }


  /**
   * Runs on each resume of the observed lifecycle. The permission flags are checked first.
   * Otherwise the ignore is cleared after a not-OK or missing result, and after an OK camera or
   * crop result, since those end their flows. An OK pick result keeps the ignore because the crop
   * screen opens next.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume(){

    if(mRequestingCameraPermission){
      mRequestingCameraPermission = false;
      if(!hasCameraPermission()){
        getActivity().clearIgnoreLockScreen();
      }
    } else if(mRequestingStoragePermission){
      mRequestingStoragePermission = false;
      if(!hasStoragePermission()){
        getActivity().clearIgnoreLockScreen();
      }

    }else if(mLastResultCode != Activity.RESULT_OK){
      getActivity().clearIgnoreLockScreen();

    } else if(mLastRequestCode == REQUEST_CAMERA
        || mLastRequestCode == Crop.REQUEST_CROP) {
      getActivity().clearIgnoreLockScreen();
    }

    //clear the 'mark' fields so a sequence of calls does not accidentally trigger this again
    mLastRequestCode = NOT_SET;
    mLastResultCode = NOT_SET;
  }


  /*
  If this is set, it will prohibit uploading photo that does not match this date.
   */
  public void restrictExistingPhotoToDate(Date date){
    mRestrictExistingPhotoToDate = date;
  }




  /**
   * Mirrors choosePhoto for the camera: it sets the ignore, then either requests CAMERA
   * permission, whose grant opens CameraActivity from onRequestPermissionsResult, or opens it
   * directly under REQUEST_CAMERA.
   */
  public void takePhoto(){

    getActivity().setIgnoreLockScreen();

    if(!hasCameraPermission()){
      mRequestingCameraPermission = true;
      ActivityCompat.requestPermissions(getActivity(),
          new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION );
    } else {
      Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);

      getActivity().startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }


  }





}

/*
 * Robolectric tests of TakeMealPhotoHandler inside a small host activity, covering a photo from
 * the in-app camera and one picked from storage. The host registers the handler as a lifecycle
 * observer and forwards activity results to it. For each ready photo, it saves a MealPhoto for
 * meal index 2 in the local database. The tests start the handler's intents, feed results back by
 * hand, then query the day's meal photos.
 */
package com.teldatia.photosofmeals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import com.teldatia.RRBaseActivity;
import com.teldatia.db.BaseModel;
import com.teldatia.db.MealPhoto;
import com.teldatia.home.ExpandableMealCheckBoxes;
import com.teldatia.photosofmeals.squarecamera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakeMealPhotoHandlerTest {

    /** A screen that takes meal photos the way the handler expects, storing each as a MealPhoto of meal 2. */
    public static class Host extends RRBaseActivity implements TakeMealPhotoHandler.OnPhotoReadyListener {
        TakeMealPhotoHandler handler;
        Date photoDate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The host is both the activity the handler works in and the listener it reports to.
            handler = new TakeMealPhotoHandler(this, this);
            getLifecycle().addObserver(handler);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Camera, picker and crop results reach the handler through this forward, after the
            // base class has seen them.
            handler.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPhotoReady(Uri photoUri, Date date) {
            // Kept so a test can check that the handler reported a date for a picked photo.
            photoDate = date;
            // Creates a meal-photo model with a fresh local id, the app's database and key, and
            // the date the handler gave; the fields below then set meal index 2 and the URI.
            MealPhoto photo = new MealPhoto(app.db(), app.dbCryptoKey(), BaseModel.newLocalrrId(app.db()),
                    BaseModel.ModelType.MEAL_PHOTOS.intValue(), date);
            photo.bulkSetAttributes(photoFields(photoUri));
            photo.saveToDBLocal();
        }

        @Override
        public void onValidPhotoNotFound() {
        }
    }

    /**
     * The attributes given to bulkSetAttributes: meal index 2 and the photo's URI as text.
     */
    static org.codehaus.jackson.node.ObjectNode photoFields(Uri uri) {
        org.codehaus.jackson.node.ObjectNode f = com.teldatia.jsonmapped.SAMapper.objectMapperInstance().createObjectNode();
        f.put("meal_index", 2);
        f.put("photo_uri", uri.toString());
        return f;
    }

    @Test
    public void aCameraPhotoIsStoredForTheMealAndTicksItOnTheHome() {
        // With camera permission granted, takePhoto is expected to start the in-app square camera
        // activity.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.handler.takePhoto();
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera result carries the photo URI as its data; the host then stores exactly one
        // photo for today at meal 2.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.jpg")));

        List<MealPhoto> today = BaseModel.modelsOnDate(new Date(), null, BaseModel.ModelType.MEAL_PHOTOS, app().db(), app().dbCryptoKey());
        assertEquals(1, today.size());
        assertEquals(2, today.get(0).mealIndex());

        // With the checklist preference on, the home meal boxes must select box 2 for the stored
        // photo and leave box 0 unselected.
        app().conf().edit().putBoolean(ExpandableMealCheckBoxes.MEAL_PHOTOS_COUNT_CHECKLIST_KEY, true).commit();
        ExpandableMealCheckBoxes boxes = new ExpandableMealCheckBoxes(host);
        waitFor(() -> boxes.getChildAt(2).isSelected());
        assertFalse(boxes.getChildAt(0).isSelected());
    }

    @Test
    public void aPickedPhotoTakenTodayIsResizedCroppedAndStored() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        File file = new File(host.getCacheDir(), "picked.jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // A 40 by 30 JPEG is written, then stamped with an EXIF date-time of now in the EXIF
            // date pattern, so it counts as taken today.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
        exif.saveAttributes();

        // Restricting to today means the picked file's EXIF date has to fall on today for the
        // photo to be accepted.
        host.handler.restrictExistingPhotoToDate(new Date());
        host.handler.choosePhoto();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // After the pick, the handler starts a crop of a resized copy: the crop's data URI differs
        // from the picked file, and that file exists on disk.
        Intent crop = shadowOf(host).getNextStartedActivity();
        Uri resized = crop.getData();
        assertNotEquals(Uri.fromFile(file), resized);
        assertTrue(new File(resized.getPath()).exists());
        // An OK crop result completes the flow: the listener receives a date, and one photo is
        // stored for today.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertNotNull(host.photoDate);
        assertEquals(1, BaseModel.modelsOnDate(new Date(), null, BaseModel.ModelType.MEAL_PHOTOS, app().db(), app().dbCryptoKey()).size());
    }
}

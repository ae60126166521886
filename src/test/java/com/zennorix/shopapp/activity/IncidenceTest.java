/*
 * Robolectric tests for the incidence report form, its map preview and the location picker
 * activity. fill writes the form fields, and send taps the send menu item and returns the text of
 * the next toast, while mServer records the fields of each accepted upload. Tests that need the
 * device position first simulate a GPS fix at DEVICE through the LocationManager shadow, then poll
 * until the form or picker reports it. Marker drags are produced by synthetic touch events on the
 * marker's view, and the picker's result extras are fed back into the form with receiveResult.
 */
package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.fragment.IncidenceFragment;
import com.zennorix.shopapp.model.IncidenceComponent;
import com.zennorix.shopapp.model.dataaccess.IncidenceComponentDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Native graphics gives real Bitmap encoding, so the picked PNG and the JPEG sent to the server
 * contain real image bytes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncidenceTest extends AppTestCase {

    /**
     * Used both as the simulated GPS fix and as the position expected in the form, the preview and
     * the picker.
     */
    private static final LatLng DEVICE = new LatLng(41.9702, 2.3101);

    @Test
    public void invalidFormShowsTheFailedRule() throws Exception {
        IncidenceActivity form = Robolectric.buildActivity(IncidenceActivity.class).setup().get();
        // Each fill breaks exactly one rule, and the toast must name that rule. The order checked
        // is missing name, neither email nor phone, bad email, bad phone, and terms not accepted.
        fill(form, "", "anna@mail.example", "", true);
        assertEquals(form.getString(R.string.incidence_form_error_name_required), send(form));
        fill(form, "Anna", "", "", true);
        assertEquals(form.getString(R.string.incidence_form_error_email_or_telephone_required), send(form));
        fill(form, "Anna", "anna@", "", true);
        assertEquals(form.getString(R.string.incidence_form_error_email_not_valid), send(form));
        fill(form, "Anna", "", "12", true);
        assertEquals(form.getString(R.string.incidence_form_error_telephone_not_valid), send(form));
        fill(form, "Anna", "anna@mail.example", "600 123 456", false);
        assertEquals(form.getString(R.string.incidence_form_error_accept_terms), send(form));
        // No failed check may reach the server or close the form.
        assertTrue(mServer.getIncidences().isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void validFormWithPhotoReachesServer() throws Exception {
        setDeviceLocation();
        final IncidenceActivity form = Robolectric.buildActivity(IncidenceActivity.class).setup().get();
        final Spinner components = (Spinner) form.findViewById(R.id.fragment_incidence_component_spinner);
        // Waits for the three served components, a visible spinner and the device fix, so the send
        // below carries a component and coordinates.
        waitUntil("components and device position", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return components.getAdapter() != null && components.getAdapter().getCount() == 3
                        && components.getVisibility() == View.VISIBLE && same(DEVICE, fragment(form).getSelectedPosition());
            }
        });

        form.findViewById(R.id.fragment_incidence_upload_button).performClick();
        // The upload button must launch an ACTION_PICK request for a result. Its intent is
        // captured so that a picked file can be returned.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 40x30 PNG to a temporary file, whose file Uri is then returned as the picked
        // image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.fragment_incidence_attached_images_container)).getChildCount());

        fill(form, "Anna Puig", "anna@mail.example", "600 123 456", true);
        ((EditText) form.findViewById(R.id.fragment_incidence_description_edit)).setText("Broken street lamp");
        assertEquals(form.getString(R.string.incidence_uploaded_correctly), send(form));
        assertTrue(form.isFinishing());
        Map<String, String> sent = mServer.getIncidences().get(0);
        assertEquals("Anna Puig", sent.get("person_name"));
        assertEquals("anna@mail.example", sent.get("email"));
        assertEquals("600 123 456", sent.get("phone"));
        assertEquals("Broken street lamp", sent.get("description"));
        // The spinner is never changed, so its default selection must send component id 1.
        assertEquals("1", sent.get("component_id"));
        assertEquals(DEVICE.latitude, Double.parseDouble(sent.get("lat")), 1e-9);
        assertEquals(DEVICE.longitude, Double.parseDouble(sent.get("long")), 1e-9);
        // The image is sent as MIME Base64. The decoded bytes must start with FF D8, the JPEG
        // start-of-image marker, so the picked PNG is re-encoded as JPEG. The absence of
        // incidence_image_1 shows exactly one image was sent.
        byte[] jpeg = Base64.getMimeDecoder().decode(sent.get("incidence_image_0"));
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertFalse(sent.containsKey("incidence_image_1"));
    }

    @Test
    public void refusedUploadKeepsTheForm() throws Exception {
        // The server is restarted with its bundled data but an empty components list. One
        // component is stored locally, so the spinner can only show the stored one.
        JsonObject data = bundledData();
        data.add("components", new JsonArray());
        restartServer(data);
        new IncidenceComponentDAO(RuntimeEnvironment.getApplication()).saveComponent(new IncidenceComponent(7, "Fonts"));

        IncidenceActivity form = Robolectric.buildActivity(IncidenceActivity.class).setup().get();
        final Spinner components = (Spinner) form.findViewById(R.id.fragment_incidence_component_spinner);
        waitUntil("stored component", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return components.getAdapter() != null && components.getAdapter().getCount() == 1;
            }
        });
        // With a single component, the spinner must stay hidden.
        assertEquals(View.GONE, components.getVisibility());
        fill(form, "Anna Puig", "anna@mail.example", "", true);
        // With the restarted server, this send must end in the not-uploaded toast, leave the form
        // open and record nothing.
        assertEquals(form.getString(R.string.incidence_not_uploaded), send(form));
        assertFalse(form.isFinishing());
        assertTrue(mServer.getIncidences().isEmpty());
    }

    @Test
    public void pickedLocationComesBackToTheForm() throws Exception {
        setDeviceLocation();
        final IncidenceActivity form = Robolectric.buildActivity(IncidenceActivity.class).setup().get();
        waitUntil("device position", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return same(DEVICE, fragment(form).getSelectedPosition());
            }
        });
        View preview = form.findViewById(R.id.fragment_incidence_map);
        // Once the fix arrives, the preview's marker must sit on DEVICE.
        assertTrue(same(DEVICE, marker(preview).getPosition()));
        // A tap at (1,1) on the preview must open the picker for a result.
        touch(preview, MotionEvent.ACTION_DOWN, 1, 1);
        touch(preview, MotionEvent.ACTION_UP, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(LocationSelectionMapActivity.class.getName(), open.intent.getComponent().getClassName());

        LocationSelectionMapActivity picker = Robolectric.buildActivity(LocationSelectionMapActivity.class, open.intent)
                .setup().get();
        LatLng dragged = dragMarkerFromDevicePosition(picker);
        assertFalse(same(DEVICE, dragged));
        // Back on the picker must finish with RESULT_OK, carrying the dragged position in the
        // selectedLatitude and selectedLongitude extras.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(dragged.latitude, result.getDoubleExtra("selectedLatitude", 0), 1e-9);
        assertEquals(dragged.longitude, result.getDoubleExtra("selectedLongitude", 0), 1e-9);

        // Feeding the picker's result back must move both the form's selected position and the
        // preview marker to the dragged point.
        shadowOf(form).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertTrue(same(dragged, fragment(form).getSelectedPosition()));
        assertTrue(same(dragged, marker(preview).getPosition()));
    }

    @Test
    public void componentsDownloadStoppedByLeavingRunsOnReturn() throws Exception {
        // Syncs are held so that the components download cannot finish before the form is left.
        // Running them after the return must still fill the same spinner with three components.
        List<Runnable> syncs = holdSyncs();
        ActivityController<IncidenceActivity> form = Robolectric.buildActivity(IncidenceActivity.class).setup();
        leaveAndReturn(form);
        runHeld(syncs);
        final Spinner components = (Spinner) form.get().findViewById(R.id.fragment_incidence_component_spinner);
        waitUntil("the server's components", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return components.getAdapter() != null && components.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void pickerKeepsTheDraggedPositionAfterLeavingAndReturning() throws Exception {
        setDeviceLocation();
        ActivityController<LocationSelectionMapActivity> controller = Robolectric.buildActivity(
                LocationSelectionMapActivity.class).setup();
        // Runs pending main-thread tasks so the marker has reached DEVICE before the drag helper
        // asserts its position.
        shadowOf(Looper.getMainLooper()).idle();
        LocationSelectionMapActivity picker = controller.get();
        LatLng dragged = dragMarkerFromDevicePosition(picker);
        // The same picker instance is used after returning. The dragged position must survive the
        // pause and resume and still be returned on back.
        leaveAndReturn(controller);
        picker.onBackPressed();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(dragged.latitude, result.getDoubleExtra("selectedLatitude", 0), 1e-9);
        assertEquals(dragged.longitude, result.getDoubleExtra("selectedLongitude", 0), 1e-9);
    }

    /** Drags the picker's marker away from the device position; returns where it ends. */
    private static LatLng dragMarkerFromDevicePosition(LocationSelectionMapActivity picker) {
        View map = picker.findViewById(R.id.fragment_location_map_selection_map);
        Marker marker = marker(map);
        // Precondition: the drag must start from the device position, otherwise the later
        // inequality checks prove nothing.
        assertTrue(same(DEVICE, marker.getPosition()));
        // The marker's view is found by its tag, which is the Marker object itself.
        View markerView = map.findViewWithTag(marker);
        touch(markerView, MotionEvent.ACTION_DOWN, 0, 0);
        // Moves 120 px right and 60 px down from the touch-down point, then releases there. The
        // position is read only after the release.
        touch(markerView, MotionEvent.ACTION_MOVE, 120, 60);
        touch(markerView, MotionEvent.ACTION_UP, 120, 60);
        return marker.getPosition();
    }

    private static void setDeviceLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(DEVICE.latitude);
        location.setLongitude(DEVICE.longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    private static boolean same(LatLng expected, LatLng actual) {
        // Compares within 1e-9 degrees. A null actual gives false, so polls keep waiting until a
        // position exists.
        return actual != null && Math.abs(expected.latitude - actual.latitude) < 1e-9
                && Math.abs(expected.longitude - actual.longitude) < 1e-9;
    }

    private static IncidenceFragment fragment(IncidenceActivity form) {
        return (IncidenceFragment) form.getSupportFragmentManager().findFragmentById(R.id.incidenceActivityFragment);
    }

    private static Marker marker(View map) {
        // Takes the first marker view under the map and returns the Marker stored as its tag.
        return (Marker) markerViews(map).get(0).getTag();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The coordinates are relative to the view
        // that receives the event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void fill(IncidenceActivity form, String name, String email, String phone, boolean terms) {
        ((EditText) form.findViewById(R.id.fragment_incidence_name_edit)).setText(name);
        ((EditText) form.findViewById(R.id.fragment_incidence_email_edit)).setText(email);
        ((EditText) form.findViewById(R.id.fragment_incidence_telephone_edit)).setText(phone);
        ((CheckBox) form.findViewById(R.id.fragment_incidence_legal_text_check)).setChecked(terms);
    }

    private String send(IncidenceActivity form) throws Exception {
        // The toast count is taken before sending, so the wait ends only on a new toast and never
        // returns a message left by an earlier send.
        final int shown = ShadowToast.shownToastCount();
        shadowOf(form).clickMenuItem(R.id.action_incidence_send);
        waitUntil("a message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shown;
            }
        });
        // The text is read from the toast's own view, through its shopapp_toast_text field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.shopapp_toast_text)).getText().toString();
    }
}

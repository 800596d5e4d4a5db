/*
 * Robolectric tests of the booking screen. They load the asset-backed activity, swap in hand-built
 * slots through mostra, find card and lecture-row views through vista, and drive buttons and
 * confirmation dialogs through clic. They check search over the asset, booking and cancelling per
 * lecture and per slot, and QR visibility. They also check that the detail screen's QR decodes
 * back to the slot's text.
 */
package com.beltatro.university.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.beltatro.university.Adapter.MyEasyLessonViewAdapter;
import com.beltatro.university.R;
import com.beltatro.university.model.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets every card lay out, so findViewByPosition finds each position without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ActivityPrenotazioneEasyLessonTest {
    /**
     * JUnit makes a new instance per test, so each test starts from a fresh activity loaded from
     * the asset.
     */
    ActivityPrenotazioneEasyLesson a = Robolectric.setupActivity(ActivityPrenotazioneEasyLesson.class);

    /**
     * Builds a slot dated giorni days from now from (booked, bookable) flag pairs. Lecture ids are
     * giorni * 10 + i for even i, so slot(2, ...) with four flags gives ids 20 and 22, named L0
     * and L2. An odd count of flags throws.
     */
    static EasyLessonSlot slot(int giorni, String qr, boolean... prenotata_prenotabile) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, giorni);
        List<EasyLessonLezione> lezioni = new ArrayList<>();
        for (int i = 0; i < prenotata_prenotabile.length; i += 2)
            lezioni.add(new EasyLessonLezione(giorni * 10 + i, "L" + i, prenotata_prenotabile[i], prenotata_prenotabile[i + 1]));
        return new EasyLessonSlot(c.getTime(), "09:00", "11:00", "Aula 1", qr, lezioni);
    }

    void mostra(boolean aSlot, EasyLessonSlot... slots) {
        // Refills the activity's own list instead of replacing it, so segna updates the slots
        // shown; the new adapter gets conPosto true and a cancel notice.
        a.prenotazioni.clear();
        a.prenotazioni.addAll(Arrays.asList(slots));
        a.adapter = new MyEasyLessonViewAdapter(new ArrayList<>(a.prenotazioni), a, true, a, a.prenotazioni, true, aSlot, "Entro 24 ore");
        ((RecyclerView) a.findViewById(R.id.lista)).setAdapter(a.adapter);
    }

    // view id of card i, or of its lecture row r when r >= 0; without id, the button
    <T extends View> T vista(int i, int r, int... id) {
        // Runs pending main-thread work so earlier clicks and data changes are laid out before
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View v = ((RecyclerView) a.findViewById(R.id.lista)).getLayoutManager().findViewByPosition(i);
        if (r >= 0) v = ((RecyclerView) v.findViewById(R.id.lezioni)).getLayoutManager().findViewByPosition(r);
        return v.findViewById(id.length > 0 ? id[0] : r < 0 ? R.id.action_button2 : R.id.action_button);
    }

    String testo(int i, int r, int... id) {
        return ((TextView) vista(i, r, id)).getText().toString();
    }

    // clicks the button, confirms the dialog it opens, if any, and returns its message
    String clic(int i, int r) {
        vista(i, r).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Either no dialog, or only an earlier one that is already closed, means the click acted
        // directly.
        if (d == null || !d.isShowing()) return null;
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void elencoDalFileECerca() {
        assertEquals("01 marzo 2027 09:00-13:00 Aula Magna", testo(0, -1, R.id.giorno) + " " + testo(0, -1, R.id.ora) + " " + testo(0, -1, R.id.sede));
        assertEquals("Fisica Posti esauriti", testo(0, 1, R.id.nome) + " " + testo(1, 0, R.id.posti));
        assertEquals(1, ((RecyclerView) vista(0, -1, R.id.lezioni)).getItemDecorationCount());
        EditText cerca = a.findViewById(R.id.cerca);
        cerca.setText("FISICA");
        assertEquals(1, a.adapter.getItemCount());
        cerca.setText("");
        assertEquals(3, a.adapter.getItemCount());
    }

    @Test
    public void prenotaEAnnullaLezione() {
        mostra(false, slot(2, "q", false, true, false, false), slot(0, "q", true, true, false, true));
        // In the slot two days ahead, L0 books without a dialog. Clicked again, it asks to cancel
        // with the notice appended and unbooks, going back to Prenota. L2 is not bookable, so its
        // click books nothing. In today's slot, the booked L0 does nothing, while L2 asks for
        // confirmation before booking and then cannot be cancelled.
        assertNull(clic(0, 0));
        assertEquals("Vuoi annullare la prenotazione?\nEntro 24 ore", clic(0, 0));
        assertEquals("Prenota", testo(0, 0));
        assertNull(clic(0, 1));
        assertEquals("Riprova", testo(0, 1));
        assertNull(clic(1, 0));
        assertTrue(clic(1, 1).startsWith("Confermi"));
        assertEquals("Non annullabile", testo(1, 1));
    }

    @Test
    public void prenotaEAnnullaSlot() {
        mostra(true, slot(2, "q", false, true, false, false), slot(0, "q", true, true));
        // With aSlot the lecture buttons are hidden and the card button acts for the whole slot.
        // Its cancel dialog carries no notice, and today's booked slot stays non-cancellable.
        assertEquals(View.GONE, vista(0, 0).getVisibility());
        assertNull(clic(0, -1));
        assertEquals("Annulla", testo(0, -1));
        assertEquals("Vuoi annullare la prenotazione?", clic(0, -1));
        assertEquals("Riprova", testo(0, -1));
        assertNull(clic(1, -1));
        assertEquals("Non annullabile", testo(1, -1));
    }

    @Test
    public void qrApreIlDettaglio() throws Exception {
        mostra(false, slot(2, "EL-42", true, true, false, true), slot(3, "q", false, true), slot(4, "", true, true), slot(-2, "q", true, true), slot(0, "q", true, true));
        int[] visibile = {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE};
        // Only the first and last slots are expected to show the QR icon.
        for (int i = 4; i >= 0; i--) assertEquals(visibile[i], vista(i, -1, R.id.qr).getVisibility());
        vista(0, -1, R.id.qr).performClick();
        // Builds the detail activity from the intent that the QR click started, then decodes its
        // bitmap back to the slot's qr text.
        ActivityDettaglioPrenotazioneEasyLesson d = Robolectric.buildActivity(ActivityDettaglioPrenotazioneEasyLesson.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.dettaglio)).getText().toString().matches("\\d\\d \\p{L}+ \\d{4}\n09:00-11:00\nAula 1\n\nL0"));
        int[] p = new int[256 * 256];
        ((BitmapDrawable) ((ImageView) d.findViewById(R.id.qr)).getDrawable()).getBitmap().getPixels(p, 0, 256, 0, 0, 256, 256);
        assertEquals("EL-42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(256, 256, p)))).getText());
    }
}

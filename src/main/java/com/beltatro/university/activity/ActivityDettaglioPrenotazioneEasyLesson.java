/*
 * Renders a slot passed as the Serializable extra "slot" as a text summary and a QR image. The
 * text puts the date with its Italian month name, the time range and the site on separate lines,
 * then a blank line, then one line per booked lecture. The slot's qr string is encoded into a 256
 * by 256 black and white bitmap.
 */
package com.beltatro.university.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltatro.university.R;
import com.beltatro.university.model.EasyLessonLezione;
import com.beltatro.university.model.EasyLessonSlot;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shows a booked slot: day, time, site, its booked lectures and its QR code for the door. */
public class ActivityDettaglioPrenotazioneEasyLesson extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_prenotazione_easy_lesson);
        // A missing extra gives null here, and the next line then throws.
        EasyLessonSlot slot = (EasyLessonSlot) getIntent().getSerializableExtra("slot");
        String dettaglio = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN).format(slot.getData())
                + "\n" + slot.getOra_inizio() + "-" + slot.getOra_fine() + "\n" + slot.getSede() + "\n";
        for (EasyLessonLezione lezione : slot.getPrenotazioni())
            if (lezione.isPrenotata()) dettaglio += "\n" + lezione.getNome();
        ((TextView) findViewById(R.id.dettaglio)).setText(dettaglio);
        try {
            BitMatrix matrice = new QRCodeWriter().encode(slot.getQr(), BarcodeFormat.QR_CODE, 256, 256);
            int[] pixel = new int[256 * 256];
            // The pixel array is row-major: index i maps to column i % 256 and row i / 256, so i =
            // 257 reads the module at (1, 1).
            for (int i = 0; i < pixel.length; i++)
                pixel[i] = matrice.get(i % 256, i / 256) ? Color.BLACK : Color.WHITE;
            ((ImageView) findViewById(R.id.qr)).setImageBitmap(Bitmap.createBitmap(pixel, 256, 256, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            throw new RuntimeException(e);
        }
    }
}

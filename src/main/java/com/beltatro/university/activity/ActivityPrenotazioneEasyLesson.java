/*
 * Loads every slot and lecture from the easylesson.json asset once in onCreate into prenotazioni
 * and hands them to MyEasyLessonViewAdapter. It refilters that adapter on each edit of the search
 * box. It also serves as the adapter's listener: booking and cancelling requests flip isPrenotata
 * on the matching lectures in prenotazioni and then refresh the list. The adapter gets a shallow
 * copy of the list plus the list itself, so both hold the same slot and lecture objects and a
 * change made here shows through either.
 */
package com.beltatro.university.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatro.university.Adapter.MyEasyLessonViewAdapter;
import com.beltatro.university.R;
import com.beltatro.university.model.EasyLessonLezione;
import com.beltatro.university.model.EasyLessonSlot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Lists the day slots of assets/easylesson.json, searches them and carries out bookings. */
public class ActivityPrenotazioneEasyLesson extends AppCompatActivity implements MyEasyLessonViewAdapter.GestisciPrenotazioniListener {

    /**
     * Package-private so the test can replace its content in place; segna walks this list, not the
     * adapter's copy.
     */
    List<EasyLessonSlot> prenotazioni = new ArrayList<EasyLessonSlot>();
    MyEasyLessonViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prenotazione_easy_lesson);
        try {
            // The \A delimiter makes next() return the whole asset as one token; an empty file
            // makes next() throw, and the catch below wraps that.
            JSONObject risposta = new JSONObject(new Scanner(getAssets().open("easylesson.json"), "UTF-8").useDelimiter("\\A").next());
            JSONArray slots = risposta.getJSONArray("slots");
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                JSONArray json_lezioni = slot.getJSONArray("prenotazioni");
                List<EasyLessonLezione> lezioni = new ArrayList<EasyLessonLezione>();
                for (int j = 0; j < json_lezioni.length(); j++) {
                    JSONObject lezione = json_lezioni.getJSONObject(j);
                    lezioni.add(new EasyLessonLezione(lezione.getInt("entry_id"), lezione.getString("nome"),
                            lezione.getBoolean("prenotata"), lezione.getBoolean("prenotabile")));
                }
                // Dates are parsed as yyyy-MM-dd in the default time zone, so each slot starts at
                // local midnight. Any missing key or bad date throws, and the catch below turns it
                // into a crash of the activity.
                prenotazioni.add(new EasyLessonSlot(new SimpleDateFormat("yyyy-MM-dd").parse(slot.getString("data")),
                        slot.getString("ora_inizio"), slot.getString("ora_fine"), slot.getString("sede"), slot.getString("qr"), lezioni));
            }
            adapter = new MyEasyLessonViewAdapter(new ArrayList<EasyLessonSlot>(prenotazioni), this, true, this, prenotazioni,
                    risposta.getBoolean("conPosto"), risposta.getBoolean("a_slot"), risposta.getString("EasylessonPreavvisoCancellazione"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        RecyclerView lista = findViewById(R.id.lista);
        lista.setLayoutManager(new LinearLayoutManager(this));
        lista.setAdapter(adapter);
        ((EditText) findViewById(R.id.cerca)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
    }

    @Override
    public void PrenotaEntries(ArrayList<Integer> entries) {
        segna(entries, true);
    }

    @Override
    public void AnnullaEntries(ArrayList<Integer> entries, boolean merge) {
        segna(entries, false);
    }

    // a full lecture is not booked
    private void segna(ArrayList<Integer> entries, boolean prenotata) {
        // Every lecture whose id is in entries is updated, in all slots, so an id found twice
        // changes both. Booking [20] when lecture 20 is not bookable leaves it unbooked, while
        // cancelling clears the flag whatever isPrenotabile says.
        for (EasyLessonSlot slot : prenotazioni)
            for (EasyLessonLezione lezione : slot.getPrenotazioni())
                if (entries.contains(lezione.getEntry_id()) && (lezione.isPrenotabile() || !prenotata))
                    lezione.setPrenotata(prenotata);
        // Needed because the lectures change in place, and a RecyclerView does not rebind its rows
        // unless it is notified.
        adapter.notifyDataSetChanged();
    }
}

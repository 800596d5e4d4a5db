/*
 * Shows one card per lesson slot, each with its date, time range, location and a nested list of
 * the slot's lectures drawn by MyEasyLessonLectureViewAdapter. A QR icon opens the booking detail
 * screen when the slot has a booked lecture and is not past. When a_slot is set, one button books
 * or cancels every lecture of the slot at once through GestisciPrenotazioniListener. filter
 * rebuilds the shown list from the full list by lecture name and triggers a full rebind.
 */
package com.beltatro.university.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatro.university.R;
import com.beltatro.university.activity.ActivityDettaglioPrenotazioneEasyLesson;
import com.beltatro.university.model.EasyLessonLezione;
import com.beltatro.university.model.EasyLessonSlot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyEasyLessonViewAdapter extends RecyclerView.Adapter<MyEasyLessonViewAdapter.ViewHolder> {

    /**
     * The list actually shown. It is the caller's list object, not a copy, so filter clears and
     * refills the caller's list too.
     */
    private List<EasyLessonSlot> mDataset;
    /**
     * Source list for filter; it is only read here.
     */
    private List<EasyLessonSlot> prenotazioni_unfiltered;
    private final MyEasyLessonViewAdapter.GestisciPrenotazioniListener mOnClickListener;
    private LayoutInflater inflater_main;
    private Context context;
    /**
     * conPosto is passed through to each lecture adapter; a_slot turns on the slot-wide
     * book/cancel button.
     */
    private boolean conPosto, a_slot;
    /**
     * Passed unchanged to every lecture adapter.
     */
    private String EasylessonPreavvisoCancellazione;
    private boolean isElenco;

    public MyEasyLessonViewAdapter(List<EasyLessonSlot> myDataset, Context context, boolean isElenco, MyEasyLessonViewAdapter.GestisciPrenotazioniListener listener, List<EasyLessonSlot> prenotazioni_unfiltered,
                                   boolean conPosto, boolean a_slot, String EasylessonPreavvisoCancellazione) {
        inflater_main = LayoutInflater.from(context);
        this.context = context;
        this.isElenco = isElenco;
        mDataset = myDataset;
        this.prenotazioni_unfiltered = prenotazioni_unfiltered;
        mOnClickListener = listener;
        this.conPosto = conPosto;
        this.a_slot = a_slot;
        this.EasylessonPreavvisoCancellazione = EasylessonPreavvisoCancellazione;
    }

    @Override
    public MyEasyLessonViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_slot, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Formats day, full Italian month name and year. Comparing two such strings compares
        // calendar days and ignores the time of day.
        DateFormat shortFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN);

        EasyLessonSlot easylesson = mDataset.get(position);
        String data = shortFormat.format(easylesson.getData());


        // The formatted string of this moment; equality with the slot's string marks a slot as
        // today's whatever its hour.
        Date today_data_reale = Calendar.getInstance().getTime();
        String string_today = shortFormat.format(today_data_reale);

        holder.giorno.setText(data);
        String ora = easylesson.getOra_inizio()+"-"+easylesson.getOra_fine();
        String sede = easylesson.getSede();
        // One calendar day back keeping the current clock time, so a slot whose Date is before the
        // moment a day ago counts as past.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Date previousDate = yesterday.getTime();

        holder.sede.setText(sede);
        holder.ora.setText(ora);
        // Final because the click listener below captures it.
        final boolean today = data.equals(string_today);
        boolean past = easylesson.getData().compareTo(previousDate) < 0;
        // past slots are handled by the lecture list as slot bookings
        boolean lezioniASlot = past || a_slot;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.lezioni.setLayoutManager(layoutManager);
        // A new child adapter is built on every bind, so a recycled card never keeps the previous
        // slot's lectures.
        final MyEasyLessonLectureViewAdapter adapter = new MyEasyLessonLectureViewAdapter(easylesson.getPrenotazioni(), context,
                mOnClickListener, today, conPosto, lezioniASlot, EasylessonPreavvisoCancellazione);
        holder.lezioni.setAdapter(adapter);
        // Holders are recycled, so without this check each rebind would stack one more divider.
        if (holder.lezioni.getItemDecorationCount() == 0) {
            holder.lezioni.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }

        // Reset first: a recycled holder may still show the icon from an earlier slot.
        holder.qr.setVisibility(View.GONE);
        boolean disponibile = false;
        // The icon is a candidate only if at least one lecture in the slot is booked.
        for(EasyLessonLezione lezione : easylesson.getPrenotazioni()) {
            if (lezione.isPrenotata()) disponibile = true;
        }
        // Same past test as above, but a slot dated today is spared even if its Date is earlier
        // than a day ago.
        if((!data.equals(string_today)) && (easylesson.getData().compareTo(previousDate) < 0))
            disponibile = false;
        // An empty QR string hides the icon; getQr must not return null here.
        if(disponibile && !easylesson.getQr().equals("")){
            holder.qr.setColorFilter(Color.WHITE);
            holder.qr.setVisibility(View.VISIBLE);
            holder.qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //View v serve per lo stesso utilizzo di un common listener
                    // The whole slot travels as an extra, so EasyLessonSlot must be Serializable
                    // or Parcelable for putExtra to accept it.
                    Intent intent = new Intent(context, ActivityDettaglioPrenotazioneEasyLesson.class);
                    intent.putExtra("slot", easylesson);
                    context.startActivity(intent);
                }
            });
        }

        // Reset for recycled holders; it is shown again only in slot mode.
        holder.button.setVisibility(View.GONE);
        if(a_slot) {
            // Ids of every lecture in the slot; booking and cancelling act on all of them
            // together.
            final ArrayList<Integer> entries = new ArrayList<Integer>();
            boolean prenotata = false;
            boolean posti_esauriti = false;
            for(EasyLessonLezione lezione : easylesson.getPrenotazioni()){
                entries.add(lezione.getEntry_id());
                if(lezione.isPrenotata()) prenotata=true;
                // Marks the slot full only when a non-bookable lecture is met before any booked
                // one. Example: [booked, not bookable] leaves it false; [not bookable, booked]
                // sets both flags, and the booked branch below wins.
                if(!prenotata && !lezione.isPrenotabile()) posti_esauriti = true;
            }
            final boolean finalPrenotata = prenotata;
            holder.button.setVisibility(View.VISIBLE);
            // Label choice: booked today gives a grey non-cancellable label, booked on another day
            // a red cancel, not booked and full a grey retry, otherwise a green book.
            if (prenotata) {
                if(today) {
                    holder.button.setText(context.getResources().getString(R.string.non_annullabile));
                    holder.button.setTextColor(Color.DKGRAY);
                }else {
                    holder.button.setText(context.getResources().getString(R.string.annulla));
                    holder.button.setTextColor(Color.RED);
                }
            } else {
                if (posti_esauriti){
                    holder.button.setText(context.getResources().getString(R.string.riprova));
                    holder.button.setTextColor(Color.DKGRAY);
                }else {
                    holder.button.setText(context.getResources().getString(R.string.prenota));
                    holder.button.setTextColor(Color.parseColor("#228B22"));
                }
            }

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // A booked slot dated today falls through with no action. A booked slot on
                        // another day asks for confirmation before cancelling. An unbooked slot is
                        // booked at once unless it is today, which needs confirmation first. The
                        // full state does not block the call.
                        if(finalPrenotata){
                            if(!today){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setMessage(context.getResources().getString(R.string.conferma_annulamento_el));
                                alertDialog.setPositiveButton(context.getResources().getString(R.string.conferma), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The slot button always passes false for merge.
                                        mOnClickListener.AnnullaEntries(entries, false);
                                        dialog.cancel();
                                    }
                                });

                                alertDialog.setNegativeButton(context.getResources().getString(R.string.annulla), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                        }else{
                            if(!today){
                                mOnClickListener.PrenotaEntries(entries);
                            }else{
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setMessage(context.getResources().getString(R.string.prenota_oggi));
                                alertDialog.setPositiveButton(context.getResources().getString(R.string.conferma), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mOnClickListener.PrenotaEntries(entries);
                                        dialog.cancel();
                                    }
                                });

                                alertDialog.setNegativeButton(context.getResources().getString(R.string.annulla), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so it changes after filter.
        return mDataset.size();
    }

    /**
     * Implemented by the host and shared with the lecture adapters; it receives lists of lecture
     * entry ids.
     */
    public interface GestisciPrenotazioniListener{
        void PrenotaEntries(ArrayList<Integer> entries);
        void AnnullaEntries(ArrayList<Integer> entries, boolean merge);
    }

    /**
     * An empty text restores the full list. Otherwise a slot is kept when any lecture name
     * contains the text, ignoring case, and break adds each slot at most once, keeping the
     * original order. Null text throws.
     */
    public void filter(String text) {
        mDataset.clear();
        if(text.isEmpty()){
            mDataset.addAll(prenotazioni_unfiltered);
        }
        else{
            // Uses the default locale; names are lowered the same way, so the match stays
            // consistent.
            text = text.toLowerCase();

            for(EasyLessonSlot slot: prenotazioni_unfiltered){
                for(EasyLessonLezione lezione : slot.getPrenotazioni()) {
                    if (lezione.getNome().toLowerCase().contains(text)) {
                        mDataset.add(slot);
                        break;
                    }
                }
            }
        }
        // A full rebind, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Holds the card's subviews, looked up once per inflated card_slot view so that each rebind
     * reuses them instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView giorno;
        public TextView sede;
        public TextView ora;
        public CardView cardView;
        public ImageView qr;
        public TextView operativita;
        public RecyclerView lezioni;
        public Button button;

        public ViewHolder(View v) {
            super(v);
            giorno = v.findViewById(R.id.giorno);
            sede = v.findViewById(R.id.sede);
            ora = v.findViewById(R.id.ora);
            cardView = v.findViewById(R.id.card_slot);
            qr = v.findViewById(R.id.qr);
            operativita = v.findViewById(R.id.operativita);
            lezioni = v.findViewById(R.id.lezioni);
            button = v.findViewById(R.id.action_button2);
        }

        @Override
        public void onClick(View view) {


        }
    }
}

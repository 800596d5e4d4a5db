/*
 * Binds each lecture of one slot to a card_lezione row and turns a click on its button into a
 * booking or cancelling request for the listener. The today flag decides whether a booked lecture
 * can still be cancelled and whether booking asks for confirmation first. conPosto shows the
 * availability line, and aSlot hides the per-lecture button. Each request carries a one-element
 * list with the lecture's entry id. Cancelling, and booking on a today slot, go through the
 * conferma dialog before reaching the listener.
 */
package com.beltatro.university.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatro.university.R;
import com.beltatro.university.model.EasyLessonLezione;

import java.util.ArrayList;
import java.util.List;

/** Shows the lectures of one slot and, in lecture mode, a book or cancel button for each. */
public class MyEasyLessonLectureViewAdapter extends RecyclerView.Adapter<MyEasyLessonLectureViewAdapter.ViewHolder> {

    private List<EasyLessonLezione> mDataset;
    private Context context;
    private final MyEasyLessonViewAdapter.GestisciPrenotazioniListener mOnClickListener;
    private boolean today, conPosto, aSlot;
    /**
     * Appended on its own line to the cancel confirmation when not empty; isEmpty is called on it,
     * so it must not be null.
     */
    private String EasylessonPreavvisoCancellazione;

    public MyEasyLessonLectureViewAdapter(List<EasyLessonLezione> myDataset, Context context, MyEasyLessonViewAdapter.GestisciPrenotazioniListener listener,
                                          boolean today, boolean conPosto, boolean aSlot, String EasylessonPreavvisoCancellazione) {
        mDataset = myDataset;
        this.context = context;
        mOnClickListener = listener;
        this.today = today;
        this.conPosto = conPosto;
        this.aSlot = aSlot;
        this.EasylessonPreavvisoCancellazione = EasylessonPreavvisoCancellazione;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_lezione, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final EasyLessonLezione lezione = mDataset.get(position);
        holder.nome.setText(lezione.getNome());
        holder.posti.setText(lezione.isPrenotabile() ? R.string.posti_disponibili : R.string.posti_esauriti);
        holder.posti.setVisibility(conPosto ? View.VISIBLE : View.GONE);
        holder.button.setVisibility(aSlot ? View.GONE : View.VISIBLE);
        // The listener takes lists of entry ids, but this list only ever holds this lecture's id,
        // for example [20].
        final ArrayList<Integer> entries = new ArrayList<Integer>();
        entries.add(lezione.getEntry_id());
        if (lezione.isPrenotata()) {
            holder.button.setText(today ? R.string.non_annullabile : R.string.annulla);
            holder.button.setTextColor(today ? Color.DKGRAY : Color.RED);
        } else {
            holder.button.setText(lezione.isPrenotabile() ? R.string.prenota : R.string.riprova);
            holder.button.setTextColor(lezione.isPrenotabile() ? Color.parseColor("#228B22") : Color.DKGRAY);
        }
        // The click reads isPrenotata when it happens, from the same lecture object the listener
        // updates. If the lecture is booked and today is true, neither branch matches, so the
        // click does nothing. If it is booked on another day, the click asks to confirm the
        // cancel. If it is unbooked, a today slot asks prenota_oggi first; otherwise it books at
        // once, even when the lecture is not bookable. The booking activity then skips that
        // lecture, so a retry button leaves it unbooked.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lezione.isPrenotata() && !today) {
                    String messaggio = context.getString(R.string.conferma_annulamento_el);
                    if (!EasylessonPreavvisoCancellazione.isEmpty()) messaggio += "\n" + EasylessonPreavvisoCancellazione;
                    conferma(messaggio, entries, true);
                } else if (!lezione.isPrenotata()) {
                    if (today) conferma(context.getString(R.string.prenota_oggi), entries, false);
                    else mOnClickListener.PrenotaEntries(entries);
                }
            }
        });
    }

    /**
     * Shows the message with a negative button that only dismisses and a positive one that
     * forwards the entries. With annulla true it calls AnnullaEntries with merge false; otherwise
     * it calls PrenotaEntries.
     */
    private void conferma(String messaggio, final ArrayList<Integer> entries, final boolean annulla) {
        new AlertDialog.Builder(context).setMessage(messaggio).setNegativeButton(R.string.annulla, null)
                .setPositiveButton(R.string.conferma, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (annulla) mOnClickListener.AnnullaEntries(entries, false);
                        else mOnClickListener.PrenotaEntries(entries);
                    }
                }).show();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Looks up the three views of card_lezione once per inflated row, so binding only sets text,
     * colour, visibility and the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nome, posti;
        public Button button;

        public ViewHolder(View v) {
            super(v);
            nome = v.findViewById(R.id.nome);
            posti = v.findViewById(R.id.posti);
            button = v.findViewById(R.id.action_button);
        }
    }
}

/*
 * Holds one lecture's entry id, name, booked flag and bookable flag; only the booked flag has a
 * setter, so booking changes that alone. It is Serializable so it can travel inside a slot in an
 * Intent extra.
 */
package com.beltatro.university.model;

import java.io.Serializable;

/** One lecture of a day slot, with its booking entry id. */
public class EasyLessonLezione implements Serializable {

    /**
     * The key that booking and cancel requests match against.
     */
    private int entry_id;
    private String nome;
    private boolean prenotata, prenotabile;

    public EasyLessonLezione(int entry_id, String nome, boolean prenotata, boolean prenotabile) {
        this.entry_id = entry_id;
        this.nome = nome;
        this.prenotata = prenotata;
        this.prenotabile = prenotabile;
    }

    public int getEntry_id() {
        return entry_id;
    }

    public String getNome() {
        return nome;
    }

    public boolean isPrenotata() {
        return prenotata;
    }

    public void setPrenotata(boolean prenotata) {
        this.prenotata = prenotata;
    }

    public boolean isPrenotabile() {
        return prenotabile;
    }
}

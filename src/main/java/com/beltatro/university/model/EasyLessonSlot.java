/*
 * Holds a day slot's date, start and end times as text, site, QR text and lectures, all set once
 * in the constructor. It is Serializable so a whole slot can go into an Intent extra, and its
 * lecture list must then be serializable too.
 */
package com.beltatro.university.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** A day slot at one site, with its lectures and the QR code shown at the door. */
public class EasyLessonSlot implements Serializable {

    private Date data;
    private String ora_inizio, ora_fine, sede, qr;
    private List<EasyLessonLezione> prenotazioni;

    public EasyLessonSlot(Date data, String ora_inizio, String ora_fine, String sede, String qr, List<EasyLessonLezione> prenotazioni) {
        this.data = data;
        this.ora_inizio = ora_inizio;
        this.ora_fine = ora_fine;
        this.sede = sede;
        this.qr = qr;
        this.prenotazioni = prenotazioni;
    }

    public Date getData() {
        return data;
    }

    public String getOra_inizio() {
        return ora_inizio;
    }

    public String getOra_fine() {
        return ora_fine;
    }

    public String getSede() {
        return sede;
    }

    public String getQr() {
        return qr;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to its lectures are seen by every
     * holder of this slot.
     */
    public List<EasyLessonLezione> getPrenotazioni() {
        return prenotazioni;
    }
}

package me.velneto.stub;

/**
 * Patients: signed parents, babies and vaccine records, QR codes, sign-up requests, messages.
 */
final class PatientRoutes {

    static void register() {
    }
}

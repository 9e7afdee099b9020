package me.velneto.stub;

/**
 * Online consults: list, search, detail, replies, service history.
 */
final class ConsultRoutes {

    static void register() {
    }
}

package me.velneto.stub;

/**
 * The home page and the main screen: banner, notices, the update check, the IM services.
 */
final class HomeRoutes {

    static void register() {
    }
}

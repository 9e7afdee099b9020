package me.velneto.stub;

/**
 * The Mine screens: profile texts, wallet, price, consult service, favourites, posts, password, feedback.
 */
final class MineRoutes {

    static void register() {
    }
}

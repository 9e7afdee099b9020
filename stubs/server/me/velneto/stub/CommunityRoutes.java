package me.velneto.stub;

/**
 * The community: circles, posts, comments, likes, favourites.
 */
final class CommunityRoutes {

    static void register() {
    }
}

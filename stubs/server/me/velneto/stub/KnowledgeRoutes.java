package me.velneto.stub;

/**
 * Knowledge articles: the list and search, favourites.
 */
final class KnowledgeRoutes {

    static void register() {
    }
}

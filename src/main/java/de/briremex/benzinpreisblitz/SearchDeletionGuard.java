package de.briremex.benzinpreisblitz;

/**
 * Deletes saved searches, but never the last one: the app always needs an active search.
 */
public class SearchDeletionGuard {
    public static SearchDeletionGuard instance;
    private final App app;

    public SearchDeletionGuard(App app) {
        this.app = app;
    }

    public boolean deleteSearch(Integer id) {
        if (app.getSearches("location").size() <= 1) {
            return false;
        }
        return app.deleteSearch(id);
    }
}

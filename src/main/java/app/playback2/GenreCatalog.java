/*
 * Defines the fixed genre rails, each a GenreRailSpec of an id prefixed genre_, a display title
 * and one lowercase term.
 */
package app.playback2;

import java.util.List;

/**
 * Static list of genre rail specs.
 */
public final class GenreCatalog {

    /**
     * Entries stay in the order written, and each term is its title lowercased, so NETFLIX uses
     * netflix and IMDb Top 250 uses imdb top 250.
     */
    public static final List<GenreRailSpec> genres = b5.a_2.m(new GenreRailSpec[]{
            new GenreRailSpec("genre_action",    "Action",          b5.a_2.l("action")),
            new GenreRailSpec("genre_comedy",    "Comedy",          b5.a_2.l("comedy")),
            new GenreRailSpec("genre_drama",     "Drama",           b5.a_2.l("drama")),
            new GenreRailSpec("genre_thriller",  "Thriller",        b5.a_2.l("thriller")),
            new GenreRailSpec("genre_netflix",   "NETFLIX",         b5.a_2.l("netflix")),
            new GenreRailSpec("genre_horror",    "Horror",          b5.a_2.l("horror")),
            new GenreRailSpec("genre_scifi",     "Science Fiction", b5.a_2.l("science fiction")),
            new GenreRailSpec("genre_imdb250",   "IMDb Top 250",    b5.a_2.l("imdb top 250")),
            new GenreRailSpec("genre_romance",   "Romance",         b5.a_2.l("romance")),
            new GenreRailSpec("genre_adventure", "Adventure",       b5.a_2.l("adventure"))
    });
}

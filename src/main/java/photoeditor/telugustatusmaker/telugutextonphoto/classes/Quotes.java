package photoeditor.telugustatusmaker.telugutextonphoto.classes;

/**
 * One quote with its author and favourite flag (1 for a favourite, 0 otherwise). Favourites are
 * stored as Gson JSON of this class.
 */
public class Quotes {
    String quotes;
    String author;
    int favorite;

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}

/*
 * Wraps one list of Quotes; the getter returns the same list the setter stored, or null.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import java.util.ArrayList;

public class QuotesData {
    ArrayList<Quotes> alQuotes;

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}

package photoeditor.telugustatusmaker.telugutextonphoto.classes;

/**
 * One quote category, named as in the bundled JSON and in the quote database.
 */
public class Category {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

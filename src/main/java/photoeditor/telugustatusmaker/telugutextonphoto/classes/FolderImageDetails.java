/*
 * Plain mutable record pairing an integer id with a name; fields start as 0 and null.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

public class FolderImageDetails {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Mutable record of a folder: an integer id, a name, and a list of FolderImageDetails entries. The
 * setter stores the list reference it receives. Fields start as 0 and null until set.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import java.util.ArrayList;

public class FolderDetails {
    int id;
    String name;
    ArrayList<FolderImageDetails> alFolderImageDetails;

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

    public ArrayList<FolderImageDetails> getAlFolderImageDetails() {
        return alFolderImageDetails;
    }

    public void setAlFolderImageDetails(ArrayList<FolderImageDetails> alFolderImageDetails) {
        this.alFolderImageDetails = alFolderImageDetails;
    }
}

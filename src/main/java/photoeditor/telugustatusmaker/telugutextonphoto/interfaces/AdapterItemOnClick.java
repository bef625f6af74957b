package photoeditor.telugustatusmaker.telugutextonphoto.interfaces;

/**
 * Reports a tap on an adapter row: the section the row belongs to and the row's position.
 */
public interface AdapterItemOnClick {
    void OnClick(int section, int position);
}

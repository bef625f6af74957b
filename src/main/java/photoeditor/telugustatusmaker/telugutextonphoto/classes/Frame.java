package photoeditor.telugustatusmaker.telugutextonphoto.classes;

/**
 * Settings of one design layer drawn from a frame asset (a shape, a mask or a border): the asset
 * name, whether it is shown, its tint colour, its opacity in percent and its padding.
 */
public class Frame {
    String name;
    boolean enable;
    int color;
    int opacity;
    int padding;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}

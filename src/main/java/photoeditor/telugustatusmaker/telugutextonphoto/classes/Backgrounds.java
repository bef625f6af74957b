/*
 * Mutable holder for one design's background settings: template index, color, path and type, an
 * optional bitmap, overlay color and opacity, a blur flag and gradient colors and orientation. It
 * has only plain getters and setters with no checks. CanvasView passes the whole object to
 * Functions.getBackgroundBitmap and reads the overlay color and opacity itself.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import android.graphics.Bitmap;

public class Backgrounds {

    private int templateIndex;
    private int templateColor;
    private String templatePath;
    /**
     * The setter keeps the given reference as it is.
     */
    private Bitmap mBitmap;
    /**
     * Read as a percentage: CanvasView divides it by 100f for alpha, so 40 gives 0.4.
     */
    private int overlayOpacity;
    /**
     * Used as the background color of the overlay layer, drawn on top of the background image.
     */
    private int overlayColor;
    private boolean blur;
    private String gradientColors;
    private int gradientOrientationIndex;
    private int templatetype;

    public int getTemplatetype() {
        return templatetype;
    }

    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(String gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getGradientOrientationIndex() {
        return gradientOrientationIndex;
    }

    public void setGradientOrientationIndex(int gradientOrientationIndex) {
        this.gradientOrientationIndex = gradientOrientationIndex;
    }
}

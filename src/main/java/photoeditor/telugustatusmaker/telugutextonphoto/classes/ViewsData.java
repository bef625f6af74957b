/*
 * Groups everything needed to describe one canvas: the list of sticker Views plus a background and
 * three Frame slots for shape, mask and border. Each getter returns the stored object itself, so
 * editing the list from getAlViews changes this holder, and every field stays null until its
 * setter is called.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import java.util.ArrayList;

public class ViewsData
{
    /**
     * Package-private, so other classes in this package can reach these fields without the
     * accessors.
     */
    ArrayList<Views> alViews;
    Backgrounds mBackground;
    Frame mShape;
    Frame mMask;
    Frame mBorder;

    public ArrayList<Views> getAlViews()
    {
        return alViews;
    }

    public void setAlViews(ArrayList<Views> alViews)
    {
        this.alViews = alViews;
    }

    public Backgrounds getmBackground()
    {
        return mBackground;
    }

    public void setmBackground(Backgrounds mBackground)
    {
        this.mBackground = mBackground;
    }

    public Frame getmShape()
    {
        return mShape;
    }

    public void setmShape(Frame mShape)
    {
        this.mShape = mShape;
    }

    public Frame getmMask()
    {
        return mMask;
    }

    public void setmMask(Frame mMask)
    {
        this.mMask = mMask;
    }

    public Frame getmBorder()
    {
        return mBorder;
    }

    public void setmBorder(Frame mBorder)
    {
        this.mBorder = mBorder;
    }
}

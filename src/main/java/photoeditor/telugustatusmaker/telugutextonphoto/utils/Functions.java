/*
 * Static helpers shared by the editor: they read asset text and bitmaps, load the favourite
 * quotes, build a design's background bitmap and rebuild a saved design from disk.
 * setSavedDesignData is the longest path. It reads quotedata.json through readText and fills the
 * caller's Backgrounds and Frame objects in place through fill. It then turns each saved layer
 * into a live view on rlMainView and finally renders the background with getBackgroundBitmap. The
 * three frame helpers place a Frame's name under one of three asset folders. gradientOrientation
 * maps an index through Constants.alGradientTypes to an orientation constant.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.Backgrounds;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Frame;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.ViewsData;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.AddViews;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.DuplicateViews;

public class Functions {

    /**
     * The text of an asset file, empty when it cannot be read.
     */
    public static String readJson(Context context, String fileName) {
        try {
            return readText(context.getAssets().open(fileName));
        } catch (IOException e) {
            Log.e("readJson", e.toString());
            return "";
        }
    }

    /**
     * The quotes that QuotesListAdapter stores as favourites, an empty list when none are stored.
     */
    public static ArrayList<Quotes> getFavoriteQuotes(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_FAVORITE_QUOTES, "");
        // Gson returns null for the empty default string, and the next line turns that into an
        // empty list. A stored value that is not a JSON array of quotes makes Gson throw instead.
        ArrayList<Quotes> alQuotes = new Gson().fromJson(json, new TypeToken<ArrayList<Quotes>>() {}.getType());
        return alQuotes == null ? new ArrayList<Quotes>() : alQuotes;
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Log.e("getBitmapFromAsset", e.toString());
            // Null on a missing asset. decodeStream can also give null for a file that is not an
            // image, so callers must check either way.
            return null;
        }
    }

    public static Bitmap getShapeBitmap(Context context, Frame frame) {
        // The name is appended as it stands, so it must be the asset's file name relative to
        // frames/shapes.
        return getBitmapFromAsset(context, "frames/shapes/" + frame.getName());
    }

    public static Bitmap getMaskBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "frames/masks/" + frame.getName());
    }

    public static Bitmap getBorderBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "frames/borders/" + frame.getName());
    }

    public static GradientDrawable.Orientation gradientOrientation(int index) {
        // The index must fall inside Constants.alGradientTypes, and its entry must spell an
        // Orientation constant exactly, or valueOf throws IllegalArgumentException.
        return GradientDrawable.Orientation.valueOf(Constants.alGradientTypes[index]);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Passing true filters while scaling. The caller's sizes decide the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The largest square in the middle of the bitmap.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer axis: a 400x200 bitmap gives size 200 and a
        // crop starting at (100, 0).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * The background bitmap of a design by its template type: 0 a plain colour, 1 a bundled
     * template, 2 the cropped photo held in the Backgrounds, 3 an image file's path, 4 a gradient
     * of the comma-joined colours. Blurred when the Backgrounds asks for it.
     */
    public static Bitmap getBackgroundBitmap(Context context, Backgrounds background) {
        // Types 0 and 4 are drawn as squares of the save size. Types 1 to 3 keep the size of their
        // source image. Any other type leaves the bitmap null, and null is returned.
        int size = Constants.saveImageSize;
        Bitmap bitmap = null;
        if (background.getTemplatetype() == 0) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(background.getTemplateColor());
        } else if (background.getTemplatetype() == 1) {
            // The template index reads Constants.alBackgrounds directly, so it must be within that
            // array.
            bitmap = getBitmapFromAsset(context, "templates/" + Constants.alBackgrounds[background.getTemplateIndex()]);
        } else if (background.getTemplatetype() == 2) {
            bitmap = background.getmBitmap();
        } else if (background.getTemplatetype() == 3) {
            bitmap = BitmapFactory.decodeFile(background.getTemplatePath());
        } else if (background.getTemplatetype() == 4) {
            // Gradient colours are stored as decimal ARGB ints joined by commas, for example
            // "-65536,-16776961" for red then blue. Any part that is not a number throws
            // NumberFormatException.
            String[] colors = background.getGradientColors().split(",");
            int[] gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                gradientColors[i] = Integer.parseInt(colors[i]);
            }
            // GradientDrawable spreads the colours evenly along the orientation. It is bounded to
            // the whole square before drawing, so it fills the bitmap.
            GradientDrawable gradient = new GradientDrawable(gradientOrientation(background.getGradientOrientationIndex()), gradientColors);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            gradient.setBounds(0, 0, size, size);
            gradient.draw(new Canvas(bitmap));
        }
        // The Math.max(1, ...) calls below keep a bitmap narrower or shorter than 16 px from being
        // scaled to zero size, which createScaledBitmap rejects.
        if (bitmap != null && background.isBlur()) {
            // Shrinking to a sixteenth and scaling back with filtering averages the pixels.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
            // The result has the original size with averaged pixels. For example, 1080 px shrinks
            // to 67 px and back, and each small pixel spreads over about 16 large ones.
            bitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        }
        return bitmap;
    }

    /**
     * Rebuilds the saved design named by the activity's "folder" extra from its quotedata.json:
     * fills the given Backgrounds and Frames, adds each layer's views to rlMainView and sets the
     * background and overlay. An image layer's "text" names its image file in the same folder.
     */
    public static ViewsData setSavedDesignData(Activity activity, RelativeLayout rlMainView, ImageView ivBackground, RelativeLayout rlOverlay,
                                               Backgrounds background, Frame shape, Frame mask, Frame border, ArrayList<Views> alViews) {
        ViewsData data = new ViewsData();
        // The folder comes from the launching intent. Without a "folder" extra the path ends in
        // "null", and the read below fails into the catch.
        File folder = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes + activity.getIntent().getStringExtra("folder"));
        try {
            JSONObject json = new JSONObject(readText(new FileInputStream(new File(folder, "quotedata.json"))));
            // fill writes into the caller's objects, so only fields present in the JSON are
            // replaced. A missing key makes getJSONObject throw, which skips every later step
            // inside the try.
            fill(json.getJSONObject("background").toString(), background);
            fill(json.getJSONObject("shape").toString(), shape);
            fill(json.getJSONObject("mask").toString(), mask);
            fill(json.getJSONObject("border").toString(), border);
            JSONArray views = json.getJSONArray("views");
            for (int i = 0; i < views.length(); i++) {
                Views saved = fill(views.getJSONObject(i).toString(), new Views());
                Views mViews;
                // Type 0 is a text layer. Its typeface has to be rebuilt because fill skips
                // Typeface fields. Style type 1 loads a font file by path. Otherwise, index 0 and
                // 1 are the system regular and bold faces, and higher indexes name a bundled font
                // in Constants.alFonts.
                if (saved.getType() == 0) {
                    if (saved.getTextstyletype() == 1) {
                        saved.setTextstyle(Typeface.createFromFile(saved.getTextstylepath()));
                    } else if (saved.getTextstyleindex() == 0) {
                        saved.setTextstyle(Typeface.DEFAULT);
                    } else if (saved.getTextstyleindex() == 1) {
                        saved.setTextstyle(Typeface.DEFAULT_BOLD);
                    } else {
                        saved.setTextstyle(Typeface.createFromAsset(activity.getAssets(), "fonts/" + Constants.alFonts[saved.getTextstyleindex()]));
                    }
                    mViews = new DuplicateViews().add(activity, saved);
                } else {
                    // Other types are image layers. The bitmap is decoded from the file that the
                    // saved text names in the design folder. Opacity is a percent, so 50 becomes
                    // view alpha 0.5.
                    mViews = new AddViews().add(activity, 1, BitmapFactory.decodeFile(new File(folder, saved.getText()).getAbsolutePath()));
                    mViews.setOpacity(saved.getOpacity());
                    mViews.setColorFilter(saved.getColorFilter());
                    mViews.getIv().setAlpha(saved.getOpacity() / 100f);
                    // A saved filter of -1 is skipped, and the image keeps its own colours.
                    if (saved.getColorFilter() != -1) {
                        mViews.getIv().setColorFilter(saved.getColorFilter());
                    }
                }
                // Size, position and rotation go both onto the view's layout params and onto the
                // Views record. The float x and y are truncated to whole-pixel margins.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViews.getRl().getLayoutParams();
                params.width = saved.getRlwidth();
                params.height = saved.getRlheight();
                params.leftMargin = (int) saved.getRlx();
                params.topMargin = (int) saved.getRly();
                mViews.getRl().setRotation(saved.getRlrotation());
                mViews.setRlwidth(saved.getRlwidth());
                mViews.setRlheight(saved.getRlheight());
                mViews.setRlx(saved.getRlx());
                mViews.setRly(saved.getRly());
                mViews.setRlrotation(saved.getRlrotation());
                // Layers are added in their saved order, so later entries draw above earlier ones.
                rlMainView.addView(mViews.getRl());
                alViews.add(mViews);
            }
        } catch (Exception e) {
            // A failure part way through keeps the layers already added, and the background and
            // overlay below are still applied.
            Log.e("setSavedDesignData", e.toString());
        }
        ivBackground.setImageBitmap(getBackgroundBitmap(activity, background));
        rlOverlay.setBackgroundColor(background.getOverlayColor());
        // Overlay opacity is a percent: 40 gives alpha 0.4.
        rlOverlay.setAlpha(background.getOverlayOpacity() / 100f);
        data.setAlViews(alViews);
        data.setmBackground(background);
        data.setmShape(shape);
        data.setmMask(mask);
        data.setmBorder(border);
        return data;
    }

    /**
     * Reads the JSON into the given object; views, bitmaps and typefaces are not part of it.
     */
    private static <T> T fill(String json, final T target) {
        // The InstanceCreator makes Gson fill target itself rather than build a new object. It is
        // registered only for target's runtime class, so nested objects of other types are still
        // created normally.
        Type type = target.getClass();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new InstanceCreator<T>() {
            @Override
            public T createInstance(Type t) {
                return target;
            }
        }).setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Fields of Bitmap, Typeface or any View type are skipped, so their values in
                // target are left as they are.
                return clazz == Bitmap.class || clazz == Typeface.class || View.class.isAssignableFrom(clazz);
            }
        }).create();
        return gson.fromJson(json, type);
    }

    private static String readText(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        // Text is decoded as UTF-8, and every line gets a trailing '\n'. The result therefore ends
        // with a newline whenever the input is not empty, and "\r\n" endings become "\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line).append('\n');
        }
        reader.close();
        return text.toString();
    }
}

/*
 * Builds the panel for choosing a quote background, inflating its layout and forwarding color,
 * gradient, gallery, overlay and blur choices to abstract callbacks. During construction it first
 * scans the saved-backgrounds directory on external storage into alBgFolder, then fills a
 * thumbnail strip whose indices cover those folders first and the bundled asset templates after
 * them. setFolderTemplatesList fills a second strip with the images of one scanned folder, and
 * setDetails syncs the overlay swatch and blur switch to a Backgrounds object.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Backgrounds;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.FolderDetails;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.FolderImageDetails;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

public abstract class ManageQuotesBackground extends RelativeLayout implements View.OnClickListener {

    Context mContext;
    /**
     * Base path used to build the saved-backgrounds directory that getSdcardFolders scans.
     */
    String root = Environment.getExternalStorageDirectory().toString();
    RelativeLayout layQuotesBGColor, layGradientQuotesBG, layAddBgGallery, layBack;
    LinearLayout layBackgroundImageList, layDownloadQuotsBG, layFolderBG;
    TextView tvBGOverlayColor;
    SeekBar seekBgOverlay;
    Switch switchBlurBG;
    /**
     * Holds only folders that contain at least one entry, and its size offsets the template
     * indices in setTemplatesList.
     */
    ArrayList<FolderDetails> alBgFolder;

    public ManageQuotesBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Must run before setTemplatesList, which reads the size of alBgFolder and would fail on a
        // null list.
        getSdcardFolders();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.manage_quotes_background, null);
        layQuotesBGColor = view.findViewById(R.id.layQuotesBGColor);
        layGradientQuotesBG = view.findViewById(R.id.layGradientQuotesBG);
        layAddBgGallery = view.findViewById(R.id.layAddBgGallery);
        layBack = view.findViewById(R.id.layBack);
        layBackgroundImageList = view.findViewById(R.id.layBackgroundImageList);
        layDownloadQuotsBG = view.findViewById(R.id.layDownloadQuotsBG);
        layFolderBG = view.findViewById(R.id.layFolderBG);
        tvBGOverlayColor = view.findViewById(R.id.tvBGOverlayColor);
        seekBgOverlay = view.findViewById(R.id.seekBgOverlay);
        switchBlurBG = view.findViewById(R.id.switchBlurBG);
        seekBgOverlay.setMax(100);
        // Overlay opacity is reported on every change, whether it comes from the user or from
        // code, on a 0 to 100 scale.
        seekBgOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onChangeOverlayOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Fires only when the checked state actually changes, so setDetails calls onBlur only when
        // the stored blur setting differs from the switch.
        switchBlurBG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onBlur(isChecked);
            }
        });
        layQuotesBGColor.setOnClickListener(this);
        layGradientQuotesBG.setOnClickListener(this);
        layAddBgGallery.setOnClickListener(this);
        tvBGOverlayColor.setOnClickListener(this);
        layBack.setOnClickListener(this);
        setTemplatesList();
        addView(view);
    }

    public abstract void onSelectTemplate(int pos);

    public abstract void onTemplateStore();

    public abstract void onClose();

    public abstract void onChangeOverlayOpacity(int opacity);

    public abstract void onSelectBgColor();

    public abstract void onSelectGradientColor();

    public abstract void onSelectBgImage();

    public abstract void onSelectSdcardTemplate(String path);

    public abstract void onOverlayColorChange();

    public abstract void onBlur(boolean blur);

    public void setTemplatesList() {
        // Loop indices cover the folder slots first and the asset templates after them. With 2
        // folders and 5 assets, i runs from 0 to 6, and i = 2 loads asset 0.
        for (int i = 0; i < Constants.alBackgrounds.length + alBgFolder.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            RequestOptions requestOptions = new RequestOptions();
            // Thumbnails are decoded at 120×120 and are not written to the disk cache.
            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            if (alBgFolder.size() <= 0 || i > alBgFolder.size() - 1) {
                view = inflater.inflate(R.layout.item_imoji_list, null);

                ImageView imgView = view.findViewById(R.id.imgStciker);
                // The tag keeps the loop index, and the click handler subtracts the folder count
                // again, so onSelectTemplate receives the asset position. For example, tag 2 with
                // 2 folders gives 0.
                view.setTag(i);
                String path = "file:///android_asset" + File.separator + "templates" + File.separator + Constants.alBackgrounds[i- alBgFolder.size()];
                Glide.with(mContext).load(Uri.parse(path)).apply(requestOptions).into(imgView);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSelectTemplate(Integer.parseInt(view.getTag().toString()) - alBgFolder.size());
                    }
                });


            } else {
                // A folder slot shows the folder's first image; its tap fills and shows the folder
                // strip.
                view = inflater.inflate(R.layout.item_imoji_list, null);
                ImageView imgView = view.findViewById(R.id.imgStciker);
                view.setTag(i);
                Glide.with(mContext).load(Uri.fromFile(new File(alBgFolder.get(i).getAlFolderImageDetails().get(0).getName()))).apply(requestOptions).into(imgView);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setFolderTemplatesList(Integer.parseInt(view.getTag().toString()));
                        layFolderBG.setVisibility(View.VISIBLE);
                    }
                });
            }
            layBackgroundImageList.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layQuotesBGColor) {
            onSelectBgColor();
        } else if (view.getId() == R.id.layGradientQuotesBG) {
            onSelectGradientColor();
        } else if (view.getId() == R.id.layAddBgGallery) {
            onSelectBgImage();
        } else if (view.getId() == R.id.tvBGOverlayColor) {
            onOverlayColorChange();
        } else if (view.getId() == R.id.layBack) {
            // Back only hides the folder strip, and its thumbnails stay until the next
            // setFolderTemplatesList clears them.
            layFolderBG.setVisibility(View.GONE);
        }
    }

    public void setFolderTemplatesList(final int position) {
        // Clears the previous folder's thumbnails so that opening another folder does not append
        // to them.
        layDownloadQuotsBG.removeAllViews();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.override(120, 120);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // position indexes alBgFolder, so it must fall within the list built by getSdcardFolders.
        for (int i = 0; i < alBgFolder.get(position).getAlFolderImageDetails().size(); i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_imoji_list, null);
            ImageView imgView = view.findViewById(R.id.imgStciker);
            String path = alBgFolder.get(position).getAlFolderImageDetails().get(i).getName();
            Glide.with(mContext).load(Uri.fromFile(new File(path))).apply(requestOptions).into(imgView);
            // The tag stores the image index. The click handler combines it with the captured
            // position to look up the absolute path passed to onSelectSdcardTemplate.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectSdcardTemplate(alBgFolder.get(position).getAlFolderImageDetails().get(Integer.parseInt(view.getTag().toString())).getName());
                }
            });
            layDownloadQuotsBG.addView(view);
        }
    }

    public void setDetails(Backgrounds background) {
        if (background != null) {
            tvBGOverlayColor.setBackgroundColor(background.getOverlayColor());
            if (background.isBlur()) {
                switchBlurBG.setChecked(true);
            } else {
                switchBlurBG.setChecked(false);
            }
        }
    }

    /**
     * Rebuilds alBgFolder from scratch on every call. listFiles returns null when the directory is
     * missing or unreadable, and in that case the list stays empty.
     */
    public void getSdcardFolders() {
        alBgFolder = new ArrayList<>();
        File files[] = new File(root + Constants.directory_saved_backgrounds).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                FolderDetails folderDetails = new FolderDetails();
                folderDetails.setId(i);
                folderDetails.setName(files[i].getName());
                // Lists each entry's children by rebuilding its path from root, the directory
                // constant and the entry name; a plain file gives a null listing and no entries.
                File[] folderFiles = new File(root + Constants.directory_saved_backgrounds + File.separator + files[i].getName() + File.separator).listFiles();
                ArrayList<FolderImageDetails> alFolderImageDetails = new ArrayList<>();
                for (int j = 0; folderFiles != null && j < folderFiles.length; j++) {
                    FolderImageDetails folderImageDetails = new FolderImageDetails();
                    folderImageDetails.setId(j);
                    // Stores the absolute path in the name field, which setFolderTemplatesList
                    // later loads through Uri.fromFile.
                    folderImageDetails.setName(folderFiles[j].getAbsolutePath());
                    alFolderImageDetails.add(folderImageDetails);
                }
                folderDetails.setAlFolderImageDetails(alFolderImageDetails);
                // Empty folders are dropped, but ids keep the original listing index, so the kept
                // ids can have gaps.
                if (alFolderImageDetails.size() > 0) {
                    alBgFolder.add(folderDetails);
                }
            }
        }
    }

}

/*
 * Shows saved quote designs as a grid or list in which each entry of data is a folder name under
 * the saved-quotes directory on external storage. Each row loads that folder's "icon" file as its
 * preview. Tapping the preview or the edit area opens CreateQuotes2 for that folder. Delete first
 * asks for confirmation and then hands the position to the listener from setClickListener, so that
 * listener must be set before any delete is confirmed.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.CreateQuotes2;
import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.interfaces.AdapterItemOnClick;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

public class SavedQuotesListAdapter extends RecyclerView.Adapter<SavedQuotesListAdapter.MyViewHolder>{

    /**
     * Folder names, one per row; getItemCount and every bind read this list directly, so any edit
     * to it shows only after a notify call.
     */
    public ArrayList<String>  data;
    Activity mContext;
    AdapterItemOnClick mClick;
    public SavedQuotesListAdapter(Activity mContext, ArrayList<String> data){
        this.data = data;
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        MyViewHolder viewHolder = new MyViewHolder(layoutInflater.inflate(R.layout.item_saved_quote_list, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Preview path is external root + Constants.directory_saved_quotes + folder + "/icon";
        // e.g. folder "q1" gives <root><dir>/q1/icon. decodeFile returns null for a missing or
        // unreadable file, which leaves the preview empty.
        String extstore = Environment.getExternalStorageDirectory().toString();
        File myPath = new File(extstore + Constants.directory_saved_quotes);
        String folderName = data.get(position);
        File path = new File(myPath, folderName +"/icon");
        Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
        holder.ivQuote.setImageBitmap(bitmap);

        // The listeners are rebuilt on every bind, and each one reads the bound position back from
        // the view tag instead of capturing it.
        holder.ivQuote.setTag(position);
        holder.ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(mContext, CreateQuotes2.class);
                // The "folder" extra carries the folder name to CreateQuotes2.
                intent.putExtra("folder",data.get(pos));
                mContext.startActivity(intent);
            }
        });

        holder.llEdit.setTag(position);
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(mContext, CreateQuotes2.class);
                intent.putExtra("folder",data.get(pos));
                mContext.startActivity(intent);
            }
        });

        holder.llDelete.setTag(position);
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not cancelable, so only DELETE or CANCEL can close the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure, you want to delete this quote design?")
                        .setCancelable(false)
                        .setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Sends action code 0 with the tagged position. The full rebind
                                // that follows resets every tag against the current data.
                                mClick.OnClick(0,Integer.parseInt(view.getTag().toString()));
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the preview, delete and edit views once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivQuote;
        LinearLayout llDelete,llEdit;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivQuote=(ImageView)itemView.findViewById(R.id.iv_quote);
            llDelete=(LinearLayout)itemView.findViewById(R.id.ll_delete);
            llEdit=(LinearLayout)itemView.findViewById(R.id.ll_edit);

        }
    }

    public void setClickListener(AdapterItemOnClick mClick)
    {
        this.mClick = mClick;
    }
}

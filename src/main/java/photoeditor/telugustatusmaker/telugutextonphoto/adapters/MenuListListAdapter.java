/*
 * Shows menu rows whose icon and label come from two parallel lists at the same index, and reports
 * row taps to an AdapterItemOnClick set through setClickListener. The row count follows the name
 * list, so the icon list needs at least as many entries. Each tap reads the row position from the
 * row's tag and passes it as the second argument of OnClick, with 0 as the first.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.interfaces.AdapterItemOnClick;

public class MenuListListAdapter extends RecyclerView.Adapter<MenuListListAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        LinearLayout llRow;

        public MyViewHolder(View itemView) {

            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            llRow = (LinearLayout) itemView.findViewById(R.id.ll_row);
        }
    }

    Activity mContext;
    ArrayList<String> alMenuName;
    /**
     * Drawable resource ids, matched to alMenuName by index.
     */
    ArrayList<Integer> alMenuIcon;
    AdapterItemOnClick mClick;

    public MenuListListAdapter(Activity mContext, ArrayList<String> alMenuName, ArrayList<Integer> alMenuIcon) {
        this.alMenuName = alMenuName;
        this.alMenuIcon = alMenuIcon;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {

        holder.ivIcon.setImageResource(alMenuIcon.get(listPosition));
        holder.tvName.setText(alMenuName.get(listPosition));
        holder.llRow.setTag(listPosition);

        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // If setClickListener was never called, mClick is null; the resulting
                    // exception is caught below and only logged, so the tap does nothing.
                    mClick.OnClick(0,Integer.parseInt(view.getTag().toString()));

                } catch (Exception e) {

                    Log.e("Error","" + e.toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alMenuName.size();
    }

    public void setClickListener(AdapterItemOnClick adapterItemOnClick){
        this.mClick = adapterItemOnClick;
    }
}

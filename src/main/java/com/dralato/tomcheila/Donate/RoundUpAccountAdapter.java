/*
 * Backs a ListView with institute entries, one row per entry, showing its name and its type. A
 * flag fixed in the constructor controls whether each row's arrow image is shown or left
 * invisible. Rows are recycled through a Holder stored in the view's tag. setArray replaces the
 * contents and refreshes the list. getArray returns the adapter's own list, not a copy.
 */
package com.dralato.tomcheila.Donate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's institutes, optionally with an arrow on each row.
 */
public class RoundUpAccountAdapter extends BaseAdapter {


    Context context;
    ArrayList<GetUserInstituteModel.Response> responses;
    boolean isArrow;

    public RoundUpAccountAdapter(Context context, boolean isArrow) {
        this.context = context;
        this.isArrow = isArrow;
        responses = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return responses.size();
    }

    @Override
    public GetUserInstituteModel.Response getItem(int position) {
        return responses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click handlers must look items up by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the Holder stored in its tag, and only a new row is inflated and
        // has its views looked up.
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_row_charity, parent, false);
            holder = new Holder();
            holder.bankName = (TextView) convertView.findViewById(R.id.textBankName);
            holder.accountName = (TextView) convertView.findViewById(R.id.textAccountName);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (isArrow) {
            holder.image1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout stays the same
            // either way.
            holder.image1.setVisibility(View.INVISIBLE);
        }
        holder.bankName.setText(responses.get(position).getInstNm());
        holder.accountName.setText(responses.get(position).getInstType());
        return convertView;
    }

    class Holder {
        TextView bankName, accountName;
        ImageView image1;

    }

    /**
     * Passing null just empties the list. The previous entries are always cleared before the new
     * ones are added.
     */
    public void setArray(List<GetUserInstituteModel.Response> array) {
        responses.clear();
        if (array != null) {
            responses.addAll(array);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes made to this list show on screen only after notifyDataSetChanged is called.
     */
    public ArrayList<GetUserInstituteModel.Response> getArray() {
        return responses;
    }
}

/*
 * Feeds a list view with one row per price type, showing its title and price. The list starts
 * empty and is replaced as a whole whenever updateDataList is called.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.LandaTro.MensaPlan.Model.Mensa.Type;
import de.LandaTro.MensaPlan.R;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

class PriceListAdapter extends BaseAdapter {
    private final Context m_context;
    private List<Type> m_priceList;

    PriceListAdapter(Context context) {
        this.m_priceList = new ArrayList<>();
        this.m_context = context;
    }

    /**
     * The given results replace the current list by reference, not by copying, and the redraw
     * follows at once.
     */
    void updateDataList(RealmResults<Type> priceList) {
        m_priceList = priceList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_priceList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Rows read their data straight from the list by position; getItem plays no part in this.
        final Type priceItem = m_priceList.get(position);

        // A recycled row is filled again as it is; cell_price is inflated only when no row is
        // offered for reuse.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(m_context);
            row = inflater.inflate(R.layout.cell_price, parent, false);
        }

        TextView priceMealTypeTextView = (TextView) row.findViewById(R.id.priceMealTypeTextView);
        TextView priceMealPriceTextView = (TextView) row.findViewById(R.id.priceMealPriceTextView);

        priceMealTypeTextView.setText(priceItem.getTitle());
        priceMealPriceTextView.setText(priceItem.getPrice());

        return row;
    }
}

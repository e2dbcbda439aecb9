/*
 * Fills the address field's dropdown with saved places and narrows the list as the user types. The
 * filter matches the text against its own copy of the initial list and swaps the matches into the
 * adapter's list. Each row sends a tapped place back to the owning SearchEditFragment, and its
 * delete button removes the place from storage through the app. The delete handler then has the
 * owner rebuild the adapter.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddressAutocompleteAdapter extends ArrayAdapter {
    protected static final String TAG=AddressAutocompleteAdapter.class.getSimpleName();
    protected Context context;
    protected SearchEditFragment owner;
    /**
     * Copy of the list given to the constructor, kept as the fixed source for filtering. The
     * adapter's own list changes with each filter result.
     */
    private List items;

    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Gives the text that the dropdown puts in the field for a chosen result: the display
            // name, which may carry a country prefix.
            return ((AddressSuggestion) resultValue).getDisplayName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List suggestions = new ArrayList();
            // Matching is a case-insensitive substring test on the display name after trimming.
            // For example, "ber" keeps "Berlin" and "Oberhausen". A null or empty constraint
            // returns every stored item.
            if (constraint != null && constraint.length() != 0) {
                String filterPattern = constraint.toString().toLowerCase().trim();
                AppUtils.log("Autocomplete", "constraint len"+constraint.length()+
                        " '"+filterPattern+"'");
                for (AddressSuggestion item: (List<AddressSuggestion>) AddressAutocompleteAdapter.this.items) {
                    if (item.getDisplayName().toLowerCase().contains(filterPattern)) {
                        suggestions.add(item);
                    }
                }
            } else {
                suggestions.addAll((List<AddressSuggestion>)  AddressAutocompleteAdapter.this.items);
            }
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. It clears the shown list and refills
            // it with the matches, so the unfiltered copy in items is never touched.
            AddressAutocompleteAdapter.this.clear();
            AddressAutocompleteAdapter.this.addAll((List<AddressSuggestion>)results.values);
            AddressAutocompleteAdapter.this.notifyDataSetChanged();
        }
    };

    public AddressAutocompleteAdapter(Context context, List objects, SearchEditFragment owner) {
      super(context, R.layout.list_item_address_autocomplete, objects);
      this.items = new ArrayList<AddressSuggestion>(objects);
      this.owner = owner;
      this.context = context;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_item_address_autocomplete, parent, false);
        }

        TextView nameView = v.findViewById(R.id.address_item_name);
        Button delButton = v.findViewById(R.id.address_item_del);
        final AddressSuggestion suggestion = (AddressSuggestion) this.getItem(position);
        if (suggestion != null) {
            nameView.setText(suggestion.getDisplayName());
        }
        nameView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                AppUtils.log(AddressAutocompleteAdapter.TAG, "onClick: "+position+" "+
                        suggestion.getDisplayName() );
                // Writes only the city into the field, not the display name, and passes the
                // country separately through setCountry.
                owner.addressField.setText(suggestion.city);
                owner.setCountry(suggestion.countryCode);
                owner.addressField.dismissDropDown();
            }
        });
        delButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                AppUtils.log(AddressAutocompleteAdapter.TAG, "onClick: del "+position+" "+
                        suggestion.getDisplayName() );
                // Deletes the place from the app's storage, and refreshAddressAdapter then lets
                // the owner rebuild the list. This adapter's items copy is not edited here.
                owner.mainActivity.app.deleteAddress(
                        suggestion.city,
                        suggestion.countryCode);
                owner.refreshAddressAdapter();
            }
        });
        return v;
    }
}

/*
 * Shows a station's stored address fields next to any pending replacements from the hosting
 * ChangesetActivity, with one edit button per field. The station comes from App.getStationById
 * using the 'tanke_id' argument, and pending values are read from activity.changes under the same
 * keys ChangesetAddressDialog writes. Each button opens one shared ChangesetAddressDialog after
 * adding its field key to a shared argument bundle. The dialog writes to the change map and asks
 * the pager adapter to refresh.
 */
package de.briremex.benzinpreisblitz;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


public class ChangesetAddressFragment extends Fragment {
    Integer stationId;
    Station station;
    ChangesetActivity activity;
    TextView brandView;
    TextView nameView;
    TextView streetView;
    TextView hnrView;
    TextView zipView;
    TextView cityView;
    TextView telView;
    TextView brandNewView;
    TextView nameNewView;
    TextView streetNewView;
    TextView hnrNewView;
    TextView zipNewView;
    TextView cityNewView;
    TextView telNewView;
    Button brandEditButton;
    Button nameEditButton;
    Button streetEditButton;
    Button hnrEditButton;
    Button zipEditButton;
    Button cityEditButton;
    Button telEditButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ChangesetActivity) getActivity();

        Bundle bundle = getArguments();

        // Requires arguments that hold 'tanke_id'; the bundle itself is read without a null check.
        stationId = bundle.getInt("tanke_id");
        station = App.getStationById(stationId);

        View view = inflater.inflate(R.layout.fragment_changeset_address, container, false);

        brandView = (TextView) view.findViewById(R.id.changeset_address_brand);
        nameView = (TextView) view.findViewById(R.id.changeset_address_name);
        streetView = (TextView) view.findViewById(R.id.changeset_address_street);
        hnrView = (TextView) view.findViewById(R.id.changeset_address_hnr);
        zipView = (TextView) view.findViewById(R.id.changeset_address_zip);
        cityView = (TextView) view.findViewById(R.id.changeset_address_city);
        telView = (TextView) view.findViewById(R.id.changeset_address_tel);

        // This column shows the station's stored values; pending edits go into the *_new views
        // filled further down.
        brandView.setText(station.brand);
        nameView.setText(station.name);
        streetView.setText(station.street);
        hnrView.setText(station.houseNumber);
        zipView.setText(station.postalCode);
        cityView.setText(station.city);
        telView.setText(station.phone);

        brandNewView = (TextView) view.findViewById(R.id.changeset_address_brand_new);
        nameNewView = (TextView) view.findViewById(R.id.changeset_address_name_new);
        streetNewView = (TextView) view.findViewById(R.id.changeset_address_street_new);
        hnrNewView = (TextView) view.findViewById(R.id.changeset_address_hnr_new);
        zipNewView = (TextView) view.findViewById(R.id.changeset_address_zip_new);
        cityNewView = (TextView) view.findViewById(R.id.changeset_address_city_new);
        telNewView = (TextView) view.findViewById(R.id.changeset_address_tel_new);

        brandEditButton = (Button) view.findViewById(R.id.changeset_address_brand_edit_button);
        nameEditButton = (Button) view.findViewById(R.id.changeset_address_name_edit_button);
        streetEditButton = (Button) view.findViewById(R.id.changeset_address_street_edit_button);
        hnrEditButton = (Button) view.findViewById(R.id.changeset_address_hnr_edit_button);
        zipEditButton = (Button) view.findViewById(R.id.changeset_address_zip_edit_button);
        cityEditButton = (Button) view.findViewById(R.id.changeset_address_city_edit_button);
        telEditButton = (Button) view.findViewById(R.id.changeset_address_tel_edit_button);

        // Stations with brandId 1 get a warning icon on every edit button except phone, matching
        // the hint the dialog shows for the same fields. The icon variant follows the active
        // theme.
        if (station.brandId == 1) {

            if (activity.app.isDarkThemeActive()) {
                brandEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
                nameEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
                streetEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
                hnrEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
                zipEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
                cityEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
            } else {
                brandEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
                nameEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
                streetEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
                hnrEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
                zipEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
                cityEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
            }
        }

        // Only keys with a matching view are shown. Other keys in the shared map, such as those
        // set by ChangesetOtherFragment, are ignored here.
        for (String key : activity.changes.keySet()) {
            if (key.equals("marke")) {
                brandNewView.setText(activity.changes.get(key));
            } else if (key.equals("name")) {
                nameNewView.setText(activity.changes.get(key));
            } else if (key.equals("strasse")) {
                streetNewView.setText(activity.changes.get(key));
            } else if (key.equals("hnr")) {
                hnrNewView.setText(activity.changes.get(key));
            } else if (key.equals("plz")) {
                zipNewView.setText(activity.changes.get(key));
            } else if (key.equals("ort")) {
                cityNewView.setText(activity.changes.get(key));
            } else if (key.equals("tel")) {
                telNewView.setText(activity.changes.get(key));
            }
        }

        // One dialog instance and one argument bundle serve all seven buttons. Each click
        // overwrites 'field' and sets the arguments again before show, so the dialog edits the
        // field of the button pressed last.
        final FragmentManager fragmentManager = activity.getFragmentManager();
        final ChangesetAddressDialog dialog = new ChangesetAddressDialog();

        final Bundle args = new Bundle();
        // The station ID is stored once; only 'field' changes between clicks.
        args.putInt("tanke_id", stationId);

        brandEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putString("field", "marke");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_marke");
            }
        });

        nameEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putString("field", "name");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_name");
            }
        });

        streetEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putString("field", "strasse");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_strasse");
            }
        });

        hnrEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putString("field", "hnr");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_hnr");
            }
        });

        // The key sent is 'plz' while the tag says zip. Only the key has to match the dialog and
        // the change map; the tag just names the shown fragment.
        zipEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putString("field", "plz");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_zip");
            }
        });

        cityEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city uses the key 'ort', matching the branch in ChangesetAddressDialog and
                // the loop above.
                args.putString("field", "ort");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_ort");
            }
        });

        telEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putString("field", "tel");
                dialog.setArguments(args);
                dialog.show(fragmentManager, "fragment_edit_address_tel");
            }
        });

        return view;
    }
}

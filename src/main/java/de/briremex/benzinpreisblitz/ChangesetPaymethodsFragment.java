/*
 * Shows the payment methods a user can choose for a station on the changeset screen, with the
 * station's own methods first and every other known method after them. onCreateView reads the
 * station ID from the arguments, looks up the station and fills the list. Each station method it
 * lists is recorded as true in the activity's pendingValues map. A static shownIds map hides IDs
 * across all instances.
 */
package de.briremex.benzinpreisblitz;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChangesetPaymethodsFragment extends Fragment {
    ListView paymethodList;
    Station tank;
    Integer tankId;
    ChangesetActivity activity;
    /**
     * Static, so an ID hidden here stays hidden for every instance of the fragment; onCreateView
     * adds 33.
     */
    public static Map shownIds = new HashMap();

    public void populateList() {
        ArrayList realPaymethods = new ArrayList<>();
        ArrayList additionalPaymethods = new ArrayList<>();
        for (PaymentMethod x: tank.features) {
            if (!shownIds.containsKey(x.paymentId)) {
                if (!x.getLocalizedName(activity).equals("")) {
                    realPaymethods.add(x);
                    activity.pendingValues.put(x.paymentId,true);
                }
            }
        }
        // IDs run from 1 to App.paymentMethodCount, and an ID is skipped if it is hidden or
        // already pending. Example: if the station has methods 2 and 5, the count is 5 and nothing
        // else is pending, this group holds 1, 3 and 4.
        for (Integer i = 0; i < App.paymentMethodCount; i++) {
            if (!shownIds.containsKey(i+1)) {
                if (!activity.pendingValues.containsKey(i+1)) {
                    // payment method 13 is only offered for brand 8
                    if (tank.brandId == 8 || !((i+1) == 13)) {
                        PaymentMethod x = new PaymentMethod((i+1));
                        x.getLocalizedName(activity);
                        additionalPaymethods.add(x);
                    }
                }
            }
        }
        // Each group is sorted on its own before they are joined, so the station's methods stay
        // above the others.
        Collections.sort(realPaymethods);
        Collections.sort(additionalPaymethods);
        realPaymethods.addAll(additionalPaymethods);
        PaymentMethodAdapter paymethodsAdapter = new PaymentMethodAdapter(getActivity(), realPaymethods);
        paymethodList.setAdapter(paymethodsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shownIds.put(33,true);
        activity = (ChangesetActivity) getActivity();
        Bundle getargs = getArguments();
        tankId = getargs.getInt("tanke_id");
        tank = App.getStationById(tankId);

        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_changeset_paymethods, container, false);
        paymethodList = fragmentView.findViewById(R.id.changeset_paymethodlist);
        populateList();



        return fragmentView;
    }
}

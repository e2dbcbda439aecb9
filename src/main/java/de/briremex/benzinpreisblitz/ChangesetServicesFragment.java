/*
 * Builds the service checklist for a station change. Services the station already has come first,
 * followed by every other service id up to App.maxServiceId; each group is sorted on its own.
 * onCreateView fills the static exclusion map, including the brand-dependent id 28, before calling
 * loadServices, so that order matters. loadServices records each existing service in the
 * activity's initialValues, and that map then keeps those ids out of the available group.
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
import java.util.Iterator;
import java.util.Map;

public class ChangesetServicesFragment extends Fragment {

    /**
     * Static, so exclusions outlive a fragment instance, and id 28's state comes from the last
     * station opened. Only the presence of an Integer service id as a key matters.
     */
    public static Map excludedServices =  new HashMap();
    Integer tankId;
    ChangesetActivity activity;
    Station station;
    ListView serviceList;

    public void loadServices() {
        ArrayList<ServiceItem> selectedServices = new ArrayList();
        ArrayList<ServiceItem> availableServices = new ArrayList();

        // add existing items
        for (Iterator<ServiceItem> i = station.amenities.iterator(); i.hasNext();) {
            ServiceItem service = i.next();
            if (excludedServices.containsKey(service.serviceId))
                continue;
            // A service with an empty name is skipped and not recorded in initialValues. Unless
            // initialValues already holds its id, or the id is excluded, it is offered again among
            // the available services.
            if (service.getServiceName(activity).equals(""))
                continue;
            selectedServices.add(service);
            activity.initialValues.put(service.serviceId, true);
        }
        // add available to unselected array
        for (Integer i = 0; i < App.maxServiceId; i++) {
            if (!excludedServices.containsKey(i+1) &&  !activity.initialValues.containsKey(i+1)) {
                ServiceItem service = new ServiceItem(i+1);
                service.getServiceName(activity);
                availableServices.add(service);
            }
        }

        ArrayList<ServiceItem> allServices = new ArrayList<>();

        // combined and sort for presentation
        Collections.sort(selectedServices);
        Collections.sort(availableServices);
        allServices.addAll(selectedServices);
        allServices.addAll(availableServices);

        ChangesetServiceAdapter adapter = new ChangesetServiceAdapter(getActivity(), allServices);
        serviceList.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fixed ids that are never offered; putting them again on each view creation leaves a
        // single entry per id.
        excludedServices.put(15, true);
        excludedServices.put(16, true);
        excludedServices.put(18, true);
        excludedServices.put(19, true);
        excludedServices.put(20, true);
        excludedServices.put(21, true);
        excludedServices.put(22, true);
        excludedServices.put(23, true);
        excludedServices.put(24, true);
        excludedServices.put(25, true);
        excludedServices.put(29, true);
        excludedServices.put(30, true);
        excludedServices.put(34, true);
        excludedServices.put(35, true);

        View rootView;

        // Retrieve activity and station
        activity = (ChangesetActivity) getActivity();
        Bundle args = getArguments();
        tankId = args.getInt("tanke_id");
        station = App.getStationById(tankId);
        // Id 28 is offered only for brand 8 and excluded for every other brand; this must happen
        // before loadServices reads the map.
        if (station.brandId != 8) {
            excludedServices.put(28, true);
        } else {
            excludedServices.remove(28);
        }
        rootView = inflater.inflate(R.layout.fragment_changeset_services, container, false);
        serviceList = (ListView) rootView.findViewById(R.id.changeset_servicelist);
        loadServices();

        return rootView;
    }

}

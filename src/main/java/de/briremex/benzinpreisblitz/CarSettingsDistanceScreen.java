/*
 * Lists the distance choices from two parallel string arrays, preselecting the one equal to
 * service.carSearch.distance. Choosing a row parses its value into carSearch.distance, saves the
 * search, refreshes the service and finishes, which returns to the screen that pushed this one.
 */
package de.briremex.benzinpreisblitz;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CarSettingsDistanceScreen extends Screen implements DefaultLifecycleObserver {

    CarAppService service;
    /**
     * Filled by onGetTemplate; distanceLabels[i] is the label for distanceValues[i].
     */
    String[] distanceValues;
    String[] distanceLabels;

    public CarSettingsDistanceScreen(@NonNull CarContext carContext, CarAppService carAppService) {
        super(carContext);
        service = carAppService;
        this.getLifecycle().addObserver(this);
    }

    /**
     * pos is the row index, which equals the array index because rows are added in array order;
     * with values {"5","10"} and pos 1, distance becomes 10.
     */
    private void selectDistance(int pos) {
        String distance = distanceValues[pos];
        service.carSearch.distance = Integer.parseInt(distance);
        service.app.saveSearch(service.carSearch, service.carSearch.id);
        service.refreshData();
        finish();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        ItemList.Builder listBuilder = new ItemList.Builder();
        distanceValues = getCarContext().getResources().getStringArray(R.array.entfernungValues);
        distanceLabels = getCarContext().getResources().getStringArray(R.array.entfernung);

        int idx = 0;

        for (String distance : distanceValues) {
            // Values must be integer strings or parseInt throws; if none matches the stored
            // distance, no row is preselected.
            if (Integer.parseInt(distance) == service.carSearch.distance) {
                int finalIdx = idx;
                listBuilder.setSelectedIndex(finalIdx);
            }

            // The same listener is set on every pass, so the last call leaves one listener for the
            // whole list.
            listBuilder
                    .addItem(new Row.Builder().setTitle(distanceLabels[idx]).build())
                    .setOnSelectedListener((pos) -> {
                        selectDistance(pos);
                    });
            idx++;
        }
        return new ListTemplate.Builder()
                .setHeader(new Header.Builder()
                        .setTitle(getCarContext().getString(R.string.car_distance))
                        .setStartHeaderAction(Action.BACK)
                        .build())
                .setSingleList(listBuilder.build())
                .build();
    }
}

/*
 * Shows the fuel types for the current search region as a selectable list, using the region's code
 * list from App.fuelTypesByRegion or the "default" list when the region has none. Each code is
 * shown by its sorte_ string and gets a star when App.markedFuelTypesByRegion lists it for the
 * region. Selecting one stores the parsed code in service.searchParameters.fuelType, saves the
 * parameters, refreshes and finishes.
 */
package de.briremex.benzinpreisblitz;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

public class CarSettingsFuelTypeScreen extends Screen implements DefaultLifecycleObserver {

    CarAppService service;
    String[] fuelTypes;

    public CarSettingsFuelTypeScreen(@NonNull CarContext carContext, CarAppService carAppService) {
        super(carContext);
        service = carAppService;
        this.getLifecycle().addObserver(this);
    }

    private void selectFuelType(int pos) {
        String fuelType = fuelTypes[pos];
        service.searchParameters.fuelType = Integer.parseInt(fuelType);
        service.app.saveSearchParameters(service.searchParameters, service.searchParameters.id);
        service.refresh();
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
        if (App.fuelTypesByRegion.containsKey(service.searchParameters.region)) {
            fuelTypes = App.fuelTypesByRegion.get(service.searchParameters.region);
        } else {
            fuelTypes = App.fuelTypesByRegion.get("default");
        }
        // Empty unless the region has a marked list, so by default no title is starred.
        String[] fuelTypesToStar = new String[0];
        if (App.markedFuelTypesByRegion.containsKey(service.searchParameters.region)) {
            fuelTypesToStar = App.markedFuelTypesByRegion.get(service.searchParameters.region);
        }
        ArrayList<String> addedFuelTypes = new ArrayList<String>();

        int idx = 0;

        for (String fuelType : fuelTypes) {
            // Compared before idx is advanced, so the selected index is that of the row added in
            // this pass.
            if (Integer.parseInt(fuelType) == service.searchParameters.fuelType) {
                int finalIdx = idx;
                listBuilder.setSelectedIndex(finalIdx);
            }

            idx++;

            // A code c resolves to the string resource sorte_c.
            int strId = getCarContext().getResources().getIdentifier(
                    "sorte_" + fuelType, "string", "de.briremex.benzinpreisblitz");

            String mFuelTypeName = getCarContext().getResources().getString(strId);
            // One star is appended per matching entry, so a code listed twice would get two.
            for (String value : fuelTypesToStar) {
                if (fuelType.equals(value)) {
                    mFuelTypeName += "*";
                }
            }
            // Rows follow the order of fuelTypes, so the listener's pos indexes fuelTypes directly
            // in selectFuelType.
            listBuilder
                    .addItem(new Row.Builder().setTitle(mFuelTypeName).build())
                    .setOnSelectedListener((pos) -> {
                        selectFuelType(pos);
                    });
        }
        return new ListTemplate.Builder()
                .setTitle(getCarContext().getString(R.string.car_fuel_type))
                .setHeaderAction(Action.BACK)
                .setSingleList(listBuilder.build())
                .build();
    }
}

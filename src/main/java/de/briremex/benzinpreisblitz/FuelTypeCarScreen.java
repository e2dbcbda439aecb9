/*
 * Shows an in-car list of fuel types for the country of the current car search and saves the one
 * picked. onGetTemplate builds the rows from App.fuelTypesByCountry and marks the current type as
 * selected. A selection writes the type into service.carSearch, saves the search, refreshes the
 * service data and closes the screen.
 */
package de.briremex.benzinpreisblitz;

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

public class FuelTypeCarScreen extends Screen implements DefaultLifecycleObserver {
    CarAppService service;
    /**
     * Filled by onGetTemplate and read by selectFuel, so the list position of a selection maps
     * back to the id shown in that row.
     */
    String[] fuelIds;

    public FuelTypeCarScreen(CarContext carContext, CarAppService service) {
        super(carContext);
        this.service = service;
        getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) { }
    @Override
    public void onCreate(LifecycleOwner owner) { }
    private void selectFuel(int position) {
        // Positions match the order of fuelIds in the last template built.
        String fuelId = fuelIds[position];
        service.carSearch.fuelType = Integer.parseInt(fuelId);
        service.app.saveSearch(service.carSearch, service.carSearch.id);
        service.refreshData();
        finish();
    }

    @Override
    public Template onGetTemplate() {
        ItemList.Builder listBuilder = new ItemList.Builder();
        // Countries without their own entry fall back to the "default" fuel type list.
        if (App.fuelTypesByCountry.containsKey(this.service.carSearch.country)) {
            fuelIds = App.fuelTypesByCountry.get(service.carSearch.country);
        } else {
            fuelIds = App.fuelTypesByCountry.get("default");
        }
        String[] pricedFuelIds = new String[]{};
        if (App.pricedFuelTypesByCountry.containsKey(this.service.carSearch.country)) {
            pricedFuelIds = App.pricedFuelTypesByCountry.get(service.carSearch.country);
        }
        ArrayList<String> rowTitles = new ArrayList<String>();
        int position = 0;
        for (String fuelId: fuelIds) {
            // The index is taken before position is increased, so it is zero-based. With ids
            // "1","2","3" and fuelType 2, index 1 is selected.
            if(Integer.parseInt(fuelId) == service.carSearch.fuelType) {
                listBuilder.setSelectedIndex(position);
            }
            position += 1;
            // Looks up the label resource "sorte_<id>" by name in the app package.
            int resId = getCarContext().getResources().getIdentifier("sorte_"+fuelId, "string",
                    "de.briremex.benzinpreisblitz");
            String fuelName = getCarContext().getResources().getString(resId);
            // Fuel types listed as priced for the country get an asterisk. A country with no
            // priced entry keeps the empty array, so none are marked.
            for (String pricedFuelId: pricedFuelIds) {
                if (fuelId.equals(pricedFuelId)) {
                    fuelName += "*";
                }
            }

            Row fuelRow = new Row.Builder()
                    .setTitle(fuelName)
                    .build();
            final FuelTypeCarScreen listener = this;
            listBuilder.addItem(fuelRow).setOnSelectedListener(x -> listener.selectFuel(x));
        }

        return new ListTemplate.Builder()
                .setTitle(getCarContext().getString(R.string.car_fuel_type))
                .setHeaderAction(Action.BACK)
                .setSingleList(listBuilder.build())
                .build();
    }
}

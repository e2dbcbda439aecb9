package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * Lists one row per weekday and shows today's row in bold.
 */
public class OpeningHoursAdapter extends ArrayAdapter<OpeningHoursAdapter.OpeningHours> {

    /**
     * Computed once when the adapter is built; it does not change if the list stays shown past
     * midnight.
     */
    private final int currentDay;
    private final LayoutInflater inflater;

    // Konstruktor, um den Adapter mit den erforderlichen Daten zu initialisieren
    public OpeningHoursAdapter(Context context, List<OpeningHours> openingHoursList) {

        super(context, 0, openingHoursList);
        inflater = LayoutInflater.from(context);

        // Ermittle, welcher Wochentag heute ist

        final Calendar calendar = Calendar.getInstance();
        // Example: Sunday gives 1 and becomes 7, Monday gives 2 and becomes 1, so currentDay runs
        // Monday=1 to Sunday=7.
        final int javascriptWeekDay = calendar.get(Calendar.DAY_OF_WEEK); // sunday = 1, saturday = 7

        if (javascriptWeekDay==1) {
            // Wenn Sonntag, dann setze currentDay auf 7
            currentDay = 7;
        } else {
            // Ansonsten reduziere den Tag um 1, um Montag als 1 und Sonntag als 7 zu haben
            currentDay = javascriptWeekDay - 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // Wenn das convertView leer ist, wird ein neues View-Element initialisiert
            itemView = inflater.inflate(R.layout.list_item_opening_hours, parent, false);
        }

        TextView dayTextView = itemView.findViewById(R.id.day_of_week);
        TextView hoursTextView = itemView.findViewById(R.id.opening_hours);

        // Hole das OpeningHours-Objekt an der angegebenen Position
        OpeningHours openingHours = getItem(position);

        if (openingHours != null) {
            dayTextView.setText(openingHours.dayName);
            hoursTextView.setText(openingHours.hours);
            // dayOfWeek must use the same Monday=1 to Sunday=7 numbering as currentDay.
            if(openingHours.dayOfWeek==currentDay) {
                dayTextView.setTypeface(dayTextView.getTypeface(), Typeface.BOLD);
                hoursTextView.setTypeface(hoursTextView.getTypeface(), Typeface.BOLD);
            } else {
                // Recycled rows may still be bold from today's row, so the normal style is set
                // explicitly.
                dayTextView.setTypeface(Typeface.create(dayTextView.getTypeface(), Typeface.NORMAL));
                hoursTextView.setTypeface(Typeface.create(hoursTextView.getTypeface(), Typeface.NORMAL));
            }
        }

        return itemView;
    }

    // Hilfsklasse, um die Daten für jeden Wochentag und die zugehörigen Öffnungszeiten zu speichern
    public static class OpeningHours {
        public final String dayName; // "Montag", "Dienstag", usw.
        public final String hours;   // "8:00-13:00", "8:00-14:00", usw.
        /**
         * Monday = 1 through Sunday = 7, compared against currentDay.
         */
        public final int dayOfWeek;

        public OpeningHours(int dayOfWeek, String dayName, String hours) {
            this.dayOfWeek = dayOfWeek;
            this.dayName = dayName;
            this.hours = hours;
        }
    }
}

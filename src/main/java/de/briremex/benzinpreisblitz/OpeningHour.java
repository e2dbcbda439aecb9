package de.briremex.benzinpreisblitz;

/**
 * One opening period of a station: day 1 (Monday) to 7 (Sunday), 10 for public holidays, and the
 * times as "HH:mm". 00:00 - 00:00 on a day means open all day.
 */
public class OpeningHour {
    public int dayOfWeek;
    public String openTime;
    public String closeTime;

    public OpeningHour(int dayOfWeek, String openTime, String closeTime) {
        this.dayOfWeek = dayOfWeek;
        this.openTime = openTime;
        this.closeTime = closeTime;
    }
}

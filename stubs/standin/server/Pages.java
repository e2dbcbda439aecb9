/*
 * Stand-in for the app's own server, which cannot be had (see StandInServer): the HTML pages it
 * serves, built from the data file: the price chart of GET /p/ (an inline SVG of the stored
 * price history) and the help and news pages of GET /app/faqnew/ and /app/news/.
 */
package standin.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Pages {

    private static final String[] FUEL_NAMES = {"", "Super E5", "Super E10", "Diesel", "SuperPlus", "LPG", "CNG"};
    private static final String[] LINE_COLOURS = {"#1e88e5", "#43a047", "#e53935", "#8e24aa", "#fb8c00", "#00897b"};
    private static final int WIDTH = 640;
    private static final int HEIGHT = 320;
    private static final int MARGIN = 48;

    /**
     * The price history of the station over the last days for one fuel (all fuels when fuel is
     * null), as step lines; a forecast adds a dashed line that carries the trend of the period a
     * quarter of its length further.
     */
    static String chart(StationData.StationEntry station, int days, Integer fuel,
                        boolean forecast, boolean dark, String lang) {
        boolean german = "de".equals(lang);
        double window = days * 24 * 60.0;
        double horizon = forecast ? window / 4 : 0;
        List<StationData.PriceEntry> series = new ArrayList<>();
        for (StationData.PriceEntry price : station.prices) {
            if (price.history.length > 0 && (fuel == null || price.fuelType == fuel)) {
                series.add(price);
            }
        }

        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(escape(station.name)).append(", ").append(escape(station.city)).append("</h3>");
        if (series.isEmpty()) {
            body.append("<p>").append(german ? "Keine Preise für diese Sorte." : "No prices for this fuel.").append("</p>");
            return page(german ? "Preisverlauf" : "Price history", dark, body.toString());
        }

        // Each series as points of (minutes from now, price), the future positive.
        List<List<double[]>> lines = new ArrayList<>();
        List<double[]> forecasts = new ArrayList<>();
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (StationData.PriceEntry price : series) {
            List<double[]> points = new ArrayList<>();
            double current = price.priceAt(window);
            points.add(new double[]{-window, current});
            List<double[]> changes = new ArrayList<>();
            for (double[] entry : price.history) {
                if (entry[0] < window) {
                    changes.add(entry);
                }
            }
            changes.sort((a, b) -> Double.compare(b[0], a[0]));
            for (double[] change : changes) {
                points.add(new double[]{-change[0], current});
                points.add(new double[]{-change[0], change[1]});
                current = change[1];
            }
            points.add(new double[]{0, current});
            lines.add(points);
            double end = current + (current - price.priceAt(window)) / window * horizon;
            forecasts.add(new double[]{current, end});
            for (double[] point : points) {
                min = Math.min(min, point[1]);
                max = Math.max(max, point[1]);
            }
            if (forecast) {
                min = Math.min(min, end);
                max = Math.max(max, end);
            }
        }
        min -= 0.01;
        max += 0.01;

        String text = dark ? "#e0e0e0" : "#212121";
        StringBuilder svg = new StringBuilder();
        svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 ").append(WIDTH).append(' ').append(HEIGHT)
                .append("\" width=\"100%\">");
        svg.append("<line x1=\"").append(MARGIN).append("\" y1=\"").append(HEIGHT - MARGIN).append("\" x2=\"").append(WIDTH - 8)
                .append("\" y2=\"").append(HEIGHT - MARGIN).append("\" stroke=\"").append(text).append("\"/>");
        svg.append("<line x1=\"").append(MARGIN).append("\" y1=\"8\" x2=\"").append(MARGIN).append("\" y2=\"").append(HEIGHT - MARGIN)
                .append("\" stroke=\"").append(text).append("\"/>");
        label(svg, 4, 16, text, String.format(Locale.US, "%.3f", max));
        label(svg, 4, HEIGHT - MARGIN, text, String.format(Locale.US, "%.3f", min));
        DateTimeFormatter format = DateTimeFormatter.ofPattern(days > 1 ? "dd.MM." : "HH:mm");
        LocalDateTime now = LocalDateTime.now();
        label(svg, MARGIN, HEIGHT - MARGIN + 18, text, now.minusMinutes((long) window).format(format));
        label(svg, (int) x(0, window, horizon) - 16, HEIGHT - MARGIN + 18, text, german ? "jetzt" : "now");

        StringBuilder legend = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String colour = LINE_COLOURS[i % LINE_COLOURS.length];
            svg.append("<polyline fill=\"none\" stroke-width=\"2\" stroke=\"").append(colour).append("\" points=\"");
            for (double[] point : lines.get(i)) {
                svg.append(String.format(Locale.US, "%.1f,%.1f ", x(point[0], window, horizon), y(point[1], min, max)));
            }
            svg.append("\"/>");
            if (forecast) {
                svg.append(String.format(Locale.US,
                        "<polyline fill=\"none\" stroke-width=\"2\" stroke-dasharray=\"6,4\" stroke=\"%s\" points=\"%.1f,%.1f %.1f,%.1f\"/>",
                        colour, x(0, window, horizon), y(forecasts.get(i)[0], min, max),
                        x(horizon, window, horizon), y(forecasts.get(i)[1], min, max)));
            }
            int fuelType = series.get(i).fuelType;
            legend.append("<span style=\"color:").append(colour).append("\">&#9632; ")
                    .append(fuelType < FUEL_NAMES.length ? FUEL_NAMES[fuelType] : String.valueOf(fuelType))
                    .append(String.format(Locale.US, " %.3f", series.get(i).latest()[1])).append("</span> ");
        }
        svg.append("</svg>");

        body.append("<p>").append(days).append(german ? (days == 1 ? " Tag" : " Tage") : (days == 1 ? " day" : " days"));
        if (forecast) {
            body.append(german ? ", Prognose gestrichelt" : ", forecast dashed");
        }
        body.append("</p>").append(svg).append("<p>").append(legend).append("</p>");
        return page(german ? "Preisverlauf" : "Price history", dark, body.toString());
    }

    private static double x(double minutes, double window, double horizon) {
        return MARGIN + (minutes + window) / (window + horizon) * (WIDTH - 8 - MARGIN);
    }

    private static double y(double price, double min, double max) {
        return 8 + (max - price) / (max - min) * (HEIGHT - MARGIN - 8);
    }

    private static void label(StringBuilder svg, int x, int y, String colour, String text) {
        svg.append("<text x=\"").append(x).append("\" y=\"").append(y).append("\" font-size=\"12\" fill=\"").append(colour)
                .append("\">").append(escape(text)).append("</text>");
    }

    static String help(StationData data, String lang, boolean dark) {
        StringBuilder body = new StringBuilder();
        for (StationData.HelpEntry entry : inLanguage(data.help, lang)) {
            body.append("<h3>").append(escape(entry.question)).append("</h3><p>").append(escape(entry.answer)).append("</p>");
        }
        return page("de".equals(lang) ? "Hilfe" : "Help", dark, body.toString());
    }

    static String news(StationData data, String lang, boolean dark) {
        StringBuilder body = new StringBuilder();
        for (StationData.NewsEntry entry : inLanguage(data.news, lang)) {
            body.append("<h3>").append(escape(entry.title)).append("</h3><p><small>").append(escape(entry.date))
                    .append("</small></p><p>").append(escape(entry.text)).append("</p>");
        }
        return page("News", dark, body.toString());
    }

    /** The texts in the language, else in English, else none. */
    private static <T> List<T> inLanguage(Map<String, List<T>> texts, String lang) {
        List<T> found = texts.get(lang);
        if (found == null) {
            found = texts.get("en");
        }
        return found != null ? found : new ArrayList<>();
    }

    private static String page(String title, boolean dark, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:12px;"
                + (dark ? "background:#121212;color:#e0e0e0" : "background:#ffffff;color:#212121") + "}</style></head><body>"
                + "<h2>" + escape(title) + "</h2>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

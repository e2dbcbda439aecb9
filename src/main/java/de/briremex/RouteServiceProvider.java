/*
 * Supplies the shared DefaultRouteService.INSTANCE as the RouteService.
 */
package de.briremex;

import de.briremex.routing.service.DefaultRouteService;

public abstract class RouteServiceProvider {
    public static final RouteService defaultService() {
        return DefaultRouteService.INSTANCE;
    }
}

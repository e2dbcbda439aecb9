/*
 * Final AbstractWorker subclass with no members of its own, so all of its behaviour comes from the
 * parent.
 */
package de.briremex.ride.model;

import de.briremex.fetch.AbstractWorker;

public final class RouteTab extends AbstractWorker {
}

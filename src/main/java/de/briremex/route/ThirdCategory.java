/*
 * Final AbstractWorker subclass with an empty body.
 */
package de.briremex.route;

import de.briremex.fetch.AbstractWorker;

public final class ThirdCategory extends AbstractWorker {
}

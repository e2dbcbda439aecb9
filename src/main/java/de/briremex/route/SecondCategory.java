/*
 * Final AbstractWorker subclass with no members; TimedRecord returns one shared instance of it as
 * its group.
 */
package de.briremex.route;

import de.briremex.fetch.AbstractWorker;

public final class SecondCategory extends AbstractWorker {
}

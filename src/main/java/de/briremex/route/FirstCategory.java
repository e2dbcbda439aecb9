/*
 * Final AbstractWorker subclass that declares no members of its own.
 */
package de.briremex.route;

import de.briremex.fetch.AbstractWorker;

public final class FirstCategory extends AbstractWorker {
}

/*
 * Concrete AbstractWorker subclass that adds no members of its own.
 */
package de.briremex.model;

import de.briremex.fetch.AbstractWorker;

public final class DefaultGroupKey extends AbstractWorker {
}
